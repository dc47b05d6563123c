/*
 * Serves WebVPN requests as a MockWebServer dispatcher: the fingerprint and login paths set
 * cookies, and a sign-in redeemed through SsoStub opens a session keyed by a new token, each
 * holding its own OkHttpClient with a per-session cookie jar and redirects turned off. Later
 * requests carrying that token are rebuilt as https requests to the host hex-encoded in the path.
 * Their status, body, content type and Location are copied back, with Location rewritten into the
 * WebVPN form so the browser follows it through this dispatcher.
 */
package cn.melrilia.stubs

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Plain stand-in of the school's WebVPN (webvpn.bit.edu.cn).
 *
 * `/set-fingerprint?fingerprint=..` sets the browser fingerprint cookie, which `/login` needs;
 * `/login?cas_login=true` signs in through [SsoStub] and sets the session ticket cookie
 * wengine_vpn_ticketwebvpn_bit_edu_cn. With that ticket, `/https/<host name in hex>/<path>?<query>`
 * is forwarded to https://<host>/<path>?<query> (the other stand-ins, through StubNetwork); each
 * WebVPN session keeps its own cookies for those hosts, and their redirects to a forwarded host
 * come back in the WebVPN form. The sign-in server itself is not forwarded.
 */
class WebVpnStub(private val sso: SsoStub) : Dispatcher() {
    private val sessions = ConcurrentHashMap<String, OkHttpClient>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.publicUrl()
        when (url.encodedPath) {
            "/set-fingerprint" -> {
                val fingerprint = url.queryParameter("fingerprint")?.takeIf { it.isNotBlank() }
                    ?: return html(400, "<html><body>缺少浏览器指纹</body></html>")
                return html(200, "<html><body>ok</body></html>").setCookie(FINGERPRINT, fingerprint)
            }
            "/login" -> return login(request, url)
        }
        val session = request.cookie(TICKET)?.let { sessions[it] } ?: return redirect("https://$HOST/login")
        if (url.encodedPath == "/") return html(200, "<html><head><title>WebVPN</title></head><body>校外访问门户</body></html>")
        return forward(request, url, session)
    }

    private fun login(request: RecordedRequest, url: HttpUrl): MockResponse {
        if (request.cookie(FINGERPRINT) == null) return html(400, "<html><body>缺少浏览器指纹，请刷新页面</body></html>")
        val ticket = url.queryParameter("ticket")
            ?: return redirect("https://sso.bit.edu.cn/cas/login?service=" + encode(url.withoutTicket().toString()))
        sso.redeem(ticket, url.withoutTicket().toString()) ?: return html(401, "<html><body>票据无效</body></html>")
        val token = newToken("")
        sessions[token] = OkHttpClient.Builder().cookieJar(MemoryJar()).followRedirects(false).followSslRedirects(false).build()
        return redirect("https://$HOST/").setCookie(TICKET, token)
    }

    private fun forward(request: RecordedRequest, url: HttpUrl, client: OkHttpClient): MockResponse {
        val segments = url.encodedPathSegments
        val host = segments.getOrNull(1)?.let(::decodeHost)
        if (segments.size < 2 || segments[0] != "https" || host == null || !forwarded(host)) {
            return html(404, "<html><body>Not Found</body></html>")
        }
        val target = "https://$host/" + segments.drop(2).joinToString("/") + (url.encodedQuery?.let { "?$it" } ?: "")
        val body = if (request.method == "POST") {
            request.body.readByteArray().toRequestBody(request.getHeader("Content-Type")?.toMediaTypeOrNull())
        } else null
        val forward = Request.Builder().url(target).method(request.method ?: "GET", body)
        for (name in listOf("Accept", "Accept-Language", "User-Agent", "X-Requested-With", "Referer")) {
            request.getHeader(name)?.let { forward.header(name, it) }
        }
        return try {
            client.newCall(forward.build()).execute().use { response ->
                val out = MockResponse().setResponseCode(response.code).setBody(Buffer().write(response.body!!.bytes()))
                response.header("Content-Type")?.let { out.setHeader("Content-Type", it) }
                response.header("Location")?.let { response.request.url.resolve(it) }?.let { out.setHeader("Location", inWebVpnForm(it)) }
                out
            }
        } catch (e: IOException) {
            html(502, "<html><body>无法连接 $host</body></html>")
        }
    }

    private fun inWebVpnForm(url: HttpUrl): String = if (url.scheme == "https" && url.port == 443 && forwarded(url.host)) {
        "https://$HOST/https/" + url.host.toByteArray().joinToString("") { "%02x".format(it) } +
            url.encodedPath + (url.encodedQuery?.let { "?$it" } ?: "")
    } else {
        url.toString()
    }

    private fun forwarded(host: String) = host.endsWith(".bit.edu.cn") && host != HOST && host != "sso.bit.edu.cn"

    private fun decodeHost(hex: String): String? = runCatching {
        String(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), Charsets.UTF_8)
    }.getOrNull()?.takeIf { "https://$it/".toHttpUrlOrNull() != null }

    /** One WebVPN session's cookies for the forwarded hosts. */
    private class MemoryJar : CookieJar {
        private val cookies = mutableListOf<Cookie>()

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = synchronized(this.cookies) {
            for (cookie in cookies) {
                this.cookies.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
                if (cookie.expiresAt > System.currentTimeMillis()) this.cookies += cookie
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(cookies) {
            cookies.filter { it.matches(url) && it.expiresAt > System.currentTimeMillis() }
        }
    }

    private companion object {
        const val HOST = "webvpn.bit.edu.cn"
        const val TICKET = "wengine_vpn_ticketwebvpn_bit_edu_cn"
        const val FINGERPRINT = "webvpn_fingerprint"
    }
}
