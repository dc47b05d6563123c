/*
 * Logs a user into the teaching center's timetable app, optionally through WebVPN, and checks that
 * the session really reached the app. In WebVPN mode, authenticate first registers a fingerprint,
 * runs the WebVPN SSO login, follows its callback and requires a live ticket cookie. It then reads
 * the service target from the login entry's redirect, logs in through SSO with that target,
 * follows the callback and loads the app page. Every page fetch goes through request, which
 * rewrites teaching-center hosts via route.
 */
package cn.melrilia.api.service.school

import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.http.HttpResponse
import cn.melrilia.bitlogin.login.LoginResult
import cn.melrilia.bitlogin.login.SsoLogin
import cn.melrilia.bitlogin.util.WebVpnUrl
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.util.UUID

/**
 * The URL-encoded form becomes the login entry's service parameter, and its routed form is what
 * the final app URL is checked against.
 */
private const val teachingCenterTarget: String = "https://jxzxehallapp.bit.edu.cn/jwapp/sys/wdkbby/*default/index.do"

private val webVpnTicketCookies: Set<String> = setOf(
    "wengine_vpn_ticket",
    "wengine_vpn_ticketwebvpn_bit_edu_cn",
)

class TeachingCenterLogin(
    private val session: HttpClient,
    private val sso: SsoLogin,
    private val webVpn: Boolean,
) {
    // Set before sso.login runs, so it stays true even when login throws, whereas identityVerified
    // is set only after login returns.
    var identityAttempted: Boolean = false
        private set

    var identityVerified: Boolean = false
        private set

    // Only performs the WebVPN SSO login; the callback is not followed here.
    suspend fun verifyIdentity(username: String, password: String) {
        loginIdentity(username, password, Config.Urls.webvpn.getValue("webvpn_cb"), webvpnMode = true)
    }

    private suspend fun loginIdentity(
        username: String,
        password: String,
        callbackUrl: String,
        webvpnMode: Boolean = false,
    ): LoginResult {
        identityAttempted = true
        return sso.login(username, password, callbackUrl, webvpnMode).also {
            identityVerified = true
        }
    }

    suspend fun authenticate(username: String, password: String) {
        if (webVpn) {
            // A UUID without dashes gives 32 hex characters.
            val fingerprint = UUID.randomUUID().toString().replace("-", "")
            request(
                "https://webvpn.bit.edu.cn/set-fingerprint?fingerprint=$fingerprint",
            ).also {
                // A redirect is accepted as is, and any other answer must pass
                // validateTeachingCenter.
                if (!it.isRedirect) it.validateTeachingCenter()
            }
            loginIdentity(username, password, Config.Urls.webvpn.getValue("webvpn_cb"), webvpnMode = true).callback.let {
                follow(it)
            }.also(HttpResponse::validateTeachingCenter)
            // The WebVPN login must have left a live ticket cookie behind
            val now = Instant.now().epochSecond
            // Leading dots are trimmed, so ".webvpn.bit.edu.cn" also matches; a cookie with no
            // expiry counts as live, one expiring exactly now does not.
            val hasVpnTicket = session.cookieDetails().any {
                it.domain.trimStart('.') == "webvpn.bit.edu.cn" &&
                    it.name in webVpnTicketCookies &&
                    it.value.isNotBlank() &&
                    (it.expires == null || it.expires > now)
            }
            if (!hasVpnTicket) throw SchoolResponseError("WebVPN 登录未取得访问凭据")
        }
        val loginEntry = "https://jxzxehall.bit.edu.cn/auth-protocol-core/login?service=${URLEncoder.encode(teachingCenterTarget, "UTF-8")}"
        val response = request(loginEntry)
        if (!response.isRedirect) {
            response.validateTeachingCenter()
            throw SchoolResponseError("教学中心未返回认证跳转地址")
        }
        val location = response.location() ?: throw SchoolResponseError("教学中心未返回认证跳转地址")
        val target = URI(loginEntry).resolve(location).rawQuery
            ?.split('&')
            ?.firstOrNull { it.substringBefore('=') == "service" }
            ?.substringAfter('=')
            ?.let { URLDecoder.decode(it, "UTF-8") }
            ?: throw SchoolResponseError("教学中心认证跳转缺少 service 参数")
        requireSchoolUrl(target)
        loginIdentity(username, password, target).callback.let {
            follow(it)
        }.takeIf { !it.isTeachingCenterRefererError }?.also(HttpResponse::validateTeachingCenter)
        val appResponse = request(teachingCenterTarget, followRedirects = true)
        appResponse.validateTeachingCenter()
        val expected = URI(route(teachingCenterTarget))
        val actual = URI(appResponse.url)
        if (actual.host != expected.host ||
            !actual.path.startsWith(expected.path.substringBefore("/*default"))
        ) {
            throw SchoolResponseError("教学中心未进入课表应用")
        }
    }

    private suspend fun follow(callback: String): HttpResponse {
        // Relative callbacks are resolved against the SSO root.
        var url = URI("https://sso.bit.edu.cn/").resolve(callback).toString()
        // At most 12 fetches; each URL, the first included, must pass requireSchoolUrl, and later
        // locations resolve against the current response URL.
        repeat(12) {
            requireSchoolUrl(url)
            val response = request(url)
            if (!response.isRedirect) return response
            url = URI(response.url).resolve(response.location() ?: throw SchoolResponseError("学校认证跳转缺少地址")).toString()
        }
        throw SchoolResponseError("学校认证跳转次数过多")
    }

    private fun route(url: String): String =
        if (webVpn && URI(url).host in setOf("jxzxehall.bit.edu.cn", "jxzxehallapp.bit.edu.cn")) {
            WebVpnUrl.convertToWebvpnUrl(url)
        } else {
            url
        }

    private suspend fun request(url: String, followRedirects: Boolean = false): HttpResponse = try {
        session.get(route(url), followRedirects = followRedirects)
    } catch (cause: Exception) {
        // Connection failures become SchoolRouteUnavailable carrying the mode; other exceptions
        // are rethrown unchanged.
        if (cause.isSchoolConnectionFailure) {
            throw SchoolRouteUnavailable(webVpn = webVpn, cause = cause)
        } else {
            throw cause
        }
    }

    private fun requireSchoolUrl(url: String) {
        val uri = URI(url)
        // Port -1 means none given; a null host fails, and "evilbit.edu.cn" fails because the
        // suffix includes the dot.
        if (uri.scheme != "https" || uri.userInfo != null ||
            uri.port !in setOf(-1, 443) ||
            uri.host?.lowercase()?.let { it == "bit.edu.cn" || it.endsWith(".bit.edu.cn") } != true
        ) {
            throw SchoolResponseError("学校认证返回了非预期的跳转地址")
        }
    }

}
