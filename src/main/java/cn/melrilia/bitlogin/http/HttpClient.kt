/*
 * Wraps OkHttp as suspend calls that share one cookie list. The CookieJar saves response cookies
 * through store and serves unexpired matching ones through live; cookieDetails and addCookie read
 * and write the same list. Two OkHttp clients share that jar, one following redirects and one not,
 * and each call picks one. execute merges the headers, enqueues the call and resumes the coroutine
 * with the body already read.
 */
package cn.melrilia.bitlogin.http

import java.io.Closeable
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Cookie 的快照。domain 以 "." 开头表示对子域名同样有效，否则只对该主机有效；
 * expires 为过期时刻（epoch 秒），会话 Cookie 为 null。
 */
data class CookieDetail(
    val name: String,
    val value: String,
    val domain: String,
    val path: String,
    val secure: Boolean,
    val expires: Long?,
)

/**
 * 基于 OkHttp 的会话：自带 Cookie 罐，默认不跟随跳转；headers 为每个请求都带上的默认请求头。
 */
class HttpClient : Closeable {
    /**
     * Sent on every request; a per-call header with the same name wins, because it sits on the
     * right of the map merge in execute.
     */
    val headers: MutableMap<String, String> = linkedMapOf()

    /**
     * Locked on itself because OkHttp calls the jar from its own threads for enqueued calls.
     */
    private val cookies = mutableListOf<Cookie>()

    private val jar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = cookies.forEach(::store)

        override fun loadForRequest(url: HttpUrl): List<Cookie> = live().filter { it.matches(url) }
    }

    private val http = OkHttpClient.Builder().cookieJar(jar).followRedirects(false).followSslRedirects(false).build()
    /**
     * newBuilder shares the jar, connection pool and dispatcher of http, so cookies set while
     * following redirects land in the same list.
     */
    private val following = http.newBuilder().followRedirects(true).followSslRedirects(true).build()

    suspend fun get(url: String, headers: Map<String, String> = emptyMap(), followRedirects: Boolean = false): HttpResponse =
        execute(Request.Builder().url(url).get(), headers, followRedirects)

    suspend fun post(
        url: String,
        headers: Map<String, String> = emptyMap(),
        form: Map<String, String> = emptyMap(),
        followRedirects: Boolean = false,
    ): HttpResponse {
        val body = FormBody.Builder().apply { form.forEach { (name, value) -> add(name, value) } }.build()
        return execute(Request.Builder().url(url).post(body), headers, followRedirects)
    }

    /**
     * E.g. a host-only cookie for sso.bit.edu.cn keeps that domain, while a domain cookie becomes
     * ".bit.edu.cn"; expiresAt in milliseconds is divided by 1000, and non-persistent cookies give
     * null.
     */
    fun cookieDetails(): List<CookieDetail> = live().map {
        CookieDetail(
            it.name,
            it.value,
            if (it.hostOnly) it.domain else ".${it.domain}",
            it.path,
            it.secure,
            if (it.persistent) it.expiresAt / 1000 else null,
        )
    }

    /** 放入一个 Cookie，domain 的写法同 [CookieDetail]；同名、同域、同路径的旧值被替换。 */
    fun addCookie(name: String, value: String, domain: String, path: String, secure: Boolean, expires: Long?) {
        val builder = Cookie.Builder().name(name).value(value).path(path)
        // Inverse of cookieDetails, so a snapshot passed back through addCookie rebuilds the same
        // cookies, with expiry rounded to whole seconds.
        if (domain.startsWith('.')) builder.domain(domain.trimStart('.')) else builder.hostOnlyDomain(domain)
        if (secure) builder.secure()
        // Without expires, OkHttp keeps its far-future default expiry, so store keeps the cookie
        // as a session cookie.
        if (expires != null) builder.expiresAt(expires * 1000)
        store(builder.build())
    }

    override fun close() {
        http.dispatcher.executorService.shutdown()
        http.connectionPool.evictAll()
    }

    private fun store(cookie: Cookie) = synchronized(cookies) {
        // The key is name, domain and path, so a new value for the same key replaces the old one
        // instead of adding a second.
        cookies.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
        // 已过期的 Cookie 只用于删除旧值
        if (cookie.expiresAt > System.currentTimeMillis()) cookies += cookie
    }

    private fun live(): List<Cookie> = synchronized(cookies) {
        // Expired cookies are pruned on each read, and a copy is returned so callers iterate
        // outside the lock.
        cookies.removeAll { it.expiresAt <= System.currentTimeMillis() }
        cookies.toList()
    }

    private suspend fun execute(request: Request.Builder, headers: Map<String, String>, followRedirects: Boolean): HttpResponse {
        (this.headers + headers).forEach { (name, value) -> request.header(name, value) }
        val call = (if (followRedirects) following else http).newCall(request.build())
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)

                override fun onResponse(call: Call, response: Response) {
                    val result = try {
                        // The body is read in full inside use, so the response is closed before
                        // resuming; a missing body gives "", and a read error resumes with that
                        // IOException.
                        response.use { HttpResponse(it.code, it.request.url.toString(), it.body?.string().orEmpty(), it.headers) }
                    } catch (e: IOException) {
                        continuation.resumeWithException(e)
                        return
                    }
                    continuation.resume(result)
                }
            })
        }
    }
}
