/*
 * Declares the persisted login state as typed items over the same Preferences DataStore that
 * SettingDataStore uses: school account fields, community credentials and retry counters, and the
 * school cookie JSON. DefaultLoginStatus exposes each item through LoginStatus. Its clear()
 * removes all of them except schoolCookies, which it empties through the cookie store instead.
 */
package cn.melrilia.android.config.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.config.datastore.basic.PreferencesDataStoreItem
import javax.inject.Inject

/**
 * 用户登录数据的存储库：各项的键位与默认值。
 */
class UserDataStore @Inject constructor(preferences: Preferences) {
    private val dataStore = preferences.dataStore

    private fun <T> item(key: androidx.datastore.preferences.core.Preferences.Key<T>, initialValue: T) =
        PreferencesDataStoreItem(key, initialValue, dataStore)

    /**
     * An empty sid stands for not logged in.
     */
    val loginSid = item(stringPreferencesKey("login_sid"), "")
    val loginPassword = item(stringPreferencesKey("login_password"), "")
    val fakeCookie = item(stringPreferencesKey("fake_cookie"), "")
    val webVpn = item(booleanPreferencesKey("web_vpn"), false)
    /**
     * Exposed as LoginStatus.schoolConnected, not under this key's name.
     */
    val loginStatus = item(booleanPreferencesKey("login_status"), false)
    // 学校 Cookie，JSON 形式
    val schoolCookies = item(stringPreferencesKey("school_cookies"), "")

    /**
     * Community items default to empty, zero or false; a new item added here must also be listed
     * in DefaultLoginStatus.clear() to be removed there.
     */
    val communityPasswordDigest = item(stringPreferencesKey("community_password_digest"), "")
    val communityExpiry = item(longPreferencesKey("community_expiry"), 0L)
    val communityRetryAt = item(longPreferencesKey("community_retry_at"), 0L)
    val communityAttempts = item(intPreferencesKey("community_attempts"), 0)
    val communityIdentityRetryAt = item(longPreferencesKey("community_identity_retry_at"), 0L)
    val communityIdentityAttempts = item(intPreferencesKey("community_identity_attempts"), 0)
    val communityNeedsLogin = item(booleanPreferencesKey("community_needs_login"), false)
    val communityRenewalPending = item(booleanPreferencesKey("community_renewal_pending"), false)
}
