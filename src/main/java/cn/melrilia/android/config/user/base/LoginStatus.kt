/*
 * Describes the persisted login state: school account fields, community credentials and retry
 * bookkeeping, and a CookieManager whose cookies survive restarts.
 */
package cn.melrilia.android.config.user.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem
import java.net.CookieManager

/**
 * 登录状态：学校账号、社区登录凭据与重试状态，以及学校 Cookie。
 */
interface LoginStatus {
    /** 学号，为空表示未登录。 */
    val sid: DataStoreItem<String>

    /** 学校统一身份认证密码。 */
    val password: DataStoreItem<String>

    /** 社区登录凭据（请求头 fake-cookie）。 */
    val fakeCookie: DataStoreItem<String>

    /** 学校服务经由 WebVPN 访问。 */
    val webVpn: DataStoreItem<Boolean>

    /** 已连接学校服务。 */
    val schoolConnected: DataStoreItem<Boolean>

    /**
     * DefaultLoginStatus backs these with UserDataStore keys that default to empty, zero or false,
     * and its clear() removes each one.
     */
    val communityPasswordDigest: DataStoreItem<String>
    val communityExpiry: DataStoreItem<Long>
    val communityRetryAt: DataStoreItem<Long>
    val communityAttempts: DataStoreItem<Int>
    val communityIdentityRetryAt: DataStoreItem<Long>
    val communityIdentityAttempts: DataStoreItem<Int>
    val communityNeedsLogin: DataStoreItem<Boolean>
    val communityRenewalPending: DataStoreItem<Boolean>

    /** 学校 Cookie；其 cookieStore 在重启后保留。 */
    val cookieManager: CookieManager

    /** 清除全部登录状态与学校 Cookie。 */
    suspend fun clear()
}
