/*
 * Runs teaching-center requests one at a time behind a mutex, building a fresh HTTP client for
 * each call and carrying school cookies between calls. A `use` call resets the cached state when
 * the input cookies or route change. It restores the saved cookies, prepares "wdkbby" and then the
 * requested app once each, runs the block and keeps the client's resulting cookies. Any failure
 * clears the prepared set and falls back to the input cookies.
 */
package cn.melrilia.api.service.school

import cn.melrilia.api.model.common.SchoolCookie
import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.sso.BitSsoClient
import java.time.Instant
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TeachingCenterSession(
    private val createClient: () -> HttpClient = { HttpClient() },
) {
    private val mutex = Mutex()
    // Copy of the last input list, compared by value to detect new cookies.
    private var source: List<SchoolCookie> = emptyList()
    private var cookies: List<SchoolCookie> = emptyList()
    private var route: Boolean? = null
    // App names already prepared under the current cookies and route; cleared whenever these
    // change or a call fails.
    private val prepared = mutableSetOf<String>()

    internal suspend fun <T> use(
        input: List<SchoolCookie>,
        webVpn: Boolean,
        app: String = "wdkbby",
        block: suspend (TeachingCenterRequests) -> T,
    ): T = mutex.withLock {
        if (input.isEmpty()) throw SchoolSessionExpired()
        val schoolCookies = input.map { it.copy() }
        // New input cookies or a different route invalidate the cached session state.
        if (source != schoolCookies || route != webVpn) {
            source = schoolCookies
            cookies = input
            route = webVpn
            prepared.clear()
        }
        createClient().use { client ->
            try {
                client.headers.putAll(BitSsoClient.BROWSER_DEFAULT_HEADERS)
                client.restoreSchoolCookies(cookies)
                val requests = TeachingCenterRequests(client, teachingCenterBase(webVpn))
                // "wdkbby" is prepared before any other app, even when a different app is
                // requested.
                if ("wdkbby" !in prepared) {
                    requests.prepare("wdkbby")
                    prepared.add("wdkbby")
                }
                if (app !in prepared) {
                    requests.prepare(app)
                    prepared.add(app)
                }
                // Saved cookies are replaced only after the block returns normally.
                block(requests).also { cookies = client.schoolCookies() }
            } catch (error: Exception) {
                prepared.clear()
                cookies = input
                // Connection failures are rethrown tagged with the route that was tried.
                if (error.isSchoolConnectionFailure) {
                    throw SchoolRouteUnavailable(webVpn, error)
                }
                throw error
            }
        }
    }
}

fun teachingCenterBase(webVpn: Boolean): String =
    (if (webVpn) Config.Urls.webvpn else Config.Urls.campus).getValue("jxzxehall_app")

fun HttpClient.schoolCookies(): List<SchoolCookie> = cookieDetails().map {
    SchoolCookie(it.name, it.value, it.domain, it.path, it.secure, it.expires)
}

suspend fun HttpClient.restoreSchoolCookies(cookies: List<SchoolCookie>) {
    val now = Instant.now().epochSecond
    // Cookies with no expiry are kept; one expiring at or before the current second is dropped.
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
