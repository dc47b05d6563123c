/*
 * Reads the course platform with a fresh HttpClient per call: call loads the browser headers and
 * the restored cookies, then hands a Visit to the block. Visit follows redirects by hand and
 * throws SchoolSessionExpired when the final URL passes isSchoolLoginUrl. getCalendarUrl chains
 * the index page, its sesskey, the export form and the URL found in that form's HTML. Connection
 * failures inside the block become SchoolRouteUnavailable, and every failure is logged by class
 * name and rethrown.
 */
package cn.melrilia.api.service.school

import cn.melrilia.api.helper.Logger
import cn.melrilia.api.helper.emptyLogger
import cn.melrilia.api.model.common.SchoolCookie
import cn.melrilia.api.model.http.school.GetLexueIndexDataModel
import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.http.HttpResponse
import cn.melrilia.bitlogin.sso.BitSsoClient
import cn.melrilia.bitlogin.util.WebVpnUrl
import java.net.URI

/// 乐学（课程平台）服务：首页与 sesskey、日历导出的订阅地址、订阅地址上的 iCalendar 日历。
/// 乐学经统一身份认证登录，恢复的 Cookie 里的认证凭据让这一步无需密码；凭据失效时抛出 SchoolSessionExpired。
class SchoolLexueService(
    private val logger: Logger,
    private val createClient: () -> HttpClient
) {
    /**
     * The default factory builds a new HttpClient each time and call closes it, so no cookies
     * carry over between calls.
     */
    constructor(logger: Logger = emptyLogger) : this(logger, { HttpClient() })

    private val base = Config.Urls.campus.getValue("lexue")

    suspend fun getIndex(cookies: List<SchoolCookie>, webVpn: Boolean): GetLexueIndexDataModel.Response =
        call("获取乐学首页", cookies, webVpn) { it.index() }

    /// 生成包含全部事件的日历订阅地址（乐学的地址，不经 WebVPN 改写）。
    suspend fun getCalendarUrl(cookies: List<SchoolCookie>, webVpn: Boolean): String =
        call("获取乐学日历订阅地址", cookies, webVpn) { visit ->
            val sesskey = visit.index().sesskey ?: throw SchoolResponseError("乐学首页缺少 sesskey")
            val form = mapOf("sesskey" to sesskey, "what" to "all", "time" to "recentupcoming", "generateurl" to "1")
            val html = visit.open("$base/calendar/export.php", form).bodyText
            // The URL is read from an HTML attribute, so &amp; is turned back into &, e.g.
            // "a?x=1&amp;y=2" becomes "a?x=1&y=2".
            EXPORT_URL.find(html)?.groupValues?.get(1)?.replace("&amp;", "&")
                ?: throw SchoolResponseError("乐学未返回日历订阅地址")
        }

    /// 订阅地址上的日历，原样返回 iCalendar 文本。
    suspend fun getCalendar(cookies: List<SchoolCookie>, webVpn: Boolean, url: String): String =
        call("获取乐学日历", cookies, webVpn) { visit ->
            visit.open(url).bodyText.takeIf { it.trimStart().startsWith("BEGIN:VCALENDAR") }
                ?: throw SchoolResponseError("乐学日历不是 iCalendar 格式")
        }

    private suspend fun <T> call(what: String, cookies: List<SchoolCookie>, webVpn: Boolean, block: suspend (Visit) -> T): T = try {
        // With no cookies there is nothing to restore, so the call fails as an expired session
        // before any request is sent.
        if (cookies.isEmpty()) throw SchoolSessionExpired()
        createClient().use { client ->
            client.headers.putAll(BitSsoClient.BROWSER_DEFAULT_HEADERS)
            client.restoreSchoolCookies(cookies)
            try {
                block(Visit(client, webVpn))
            } catch (error: Exception) {
                // Only failures inside the block are mapped; errors from setup or cookie restore
                // reach the outer catch unchanged.
                if (error.isSchoolConnectionFailure) throw SchoolRouteUnavailable(webVpn, error)
                throw error
            }
        }
    } catch (e: Exception) {
        logger.err("SchoolLexueService", "${what}失败: ${e.javaClass.name}")
        throw e
    }

    /// 一次访问：手动跟随跳转，乐学的地址在 WebVPN 线路上改写为 WebVPN 形式，认证服务直连。
    private inner class Visit(private val client: HttpClient, private val webVpn: Boolean) {
        suspend fun index(): GetLexueIndexDataModel.Response {
            val html = open("$base/").bodyText
            return GetLexueIndexDataModel.Response(html, SESSKEY.find(html)?.groupValues?.get(1))
        }

        suspend fun open(url: String, form: Map<String, String>? = null): HttpResponse {
            var response = if (form == null) client.get(route(url)) else client.post(route(url), form = form)
            // A final page reached after up to 11 redirects is returned. A 12th redirect is
            // followed, but its answer is not checked, and the call fails as too many redirects.
            repeat(12) {
                if (!response.isRedirect) {
                    // Only the final, non-redirect response is checked for the login page and for
                    // a 2xx status.
                    if (isSchoolLoginUrl(response.url)) throw SchoolSessionExpired()
                    if (response.status !in 200..299) throw SchoolResponseError("乐学返回 HTTP ${response.status}")
                    return response
                }
                val location = response.location() ?: throw SchoolResponseError("乐学跳转缺少地址")
                // Location may be relative, so it is resolved against the URL that answered; every
                // follow-up is a GET, even after a POST.
                response = client.get(route(URI(response.url).resolve(location).toString()))
            }
            throw SchoolResponseError("乐学跳转次数过多")
        }

        private fun route(url: String): String =
            if (webVpn && URI(url).host == URI(base).host) WebVpnUrl.convertToWebvpnUrl(url) else url
    }

    private companion object {
        val SESSKEY = Regex(""""sesskey":"([^"]+)"""")
        val EXPORT_URL = Regex("""id="calendarexporturl"[^>]*value="([^"]+)"""")
    }
}
