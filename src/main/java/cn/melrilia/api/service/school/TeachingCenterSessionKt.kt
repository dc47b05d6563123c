@file:JvmName("TeachingCenterSessionKt")

package cn.melrilia.api.service.school

import cn.melrilia.api.model.common.SchoolCookie
import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import java.time.Instant

fun teachingCenterBase(webVpn: Boolean): String =
    (if (webVpn) Config.Urls.webvpn else Config.Urls.campus).getValue("jxzxehall_app")

/**
 * Snapshot of the client's cookie jar, which carries refreshed cookies into later calls.
 */
fun HttpClient.schoolCookies(): List<SchoolCookie> = cookieDetails().map {
    SchoolCookie(it.name, it.value, it.domain, it.path, it.secure, it.expires)
}

suspend fun HttpClient.restoreSchoolCookies(cookies: List<SchoolCookie>) {
    val now = Instant.now().epochSecond
    // Drops expired cookies. A null expiry is kept, and a cookie expiring exactly now is dropped.
    cookies.filter { it.expiresEpochSeconds == null || it.expiresEpochSeconds > now }.forEach { cookie ->
        addCookie(
            cookie.name,
            cookie.value,
            cookie.domain,
            cookie.path,
            cookie.secure,
            cookie.expiresEpochSeconds,
        )
    }
}
