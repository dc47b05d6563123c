package cn.melrilia.android.data.net

import cn.melrilia.api.model.common.SchoolCookie
import java.net.CookieStore
import java.net.HttpCookie
import java.time.Instant

/**
 * 学校 Cookie 与 [CookieStore] 之间的读写。
 */
object SchoolCookieStore {
    /**
     * [store] 中仍有效的 Cookie；过期时间为现在加上剩余的 max-age。
     */
    fun snapshot(store: CookieStore): List<SchoolCookie> {
        val now = Instant.now().epochSecond
        return store.cookies.map {
            SchoolCookie(
                it.name,
                it.value,
                it.domain.orEmpty(),
                it.path ?: "/",
                it.secure,
                it.maxAge.takeIf { age -> age >= 0 }?.let { age -> now + age }
            )
        }
    }

    /**
     * 以 [cookies] 替换 [store] 的全部内容，已过期的不写入。
     * 空列表表示学校会话未建立，只有 [allowEmpty]（登录结果已带教务提示）时才接受。
     */
    fun replace(store: CookieStore, cookies: List<SchoolCookie>, allowEmpty: Boolean = false) {
        check(cookies.isNotEmpty() || allowEmpty) { "学校会话尚未建立" }
        val now = Instant.now().epochSecond
        // All cookies are built first, so an invalid one fails before the store is touched.
        val converted = cookies
            .filter { it.expiresEpochSeconds == null || it.expiresEpochSeconds > now }
            .map {
                HttpCookie(it.name, it.value).apply {
                    domain = it.domain
                    path = it.path
                    secure = it.secure
                    maxAge = it.expiresEpochSeconds?.let { expires -> expires - now } ?: -1
                    version = 0
                }
            }
        store.removeAll()
        converted.forEach { store.add(null, it) }
    }
}
