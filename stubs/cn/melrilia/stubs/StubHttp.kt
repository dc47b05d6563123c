package cn.melrilia.stubs

import com.google.gson.Gson
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/*
 * Small helpers shared by the school stand-ins (sso, WebVPN, teaching centre, course site): the
 * https URL a request was sent to, its form and cookies, and the usual responses.
 */

/** The URL as the client wrote it (the stand-ins sit behind StubNetwork's tunnel, so the Host header tells). */
internal fun RecordedRequest.publicUrl(): HttpUrl = "https://${getHeader("Host")}$path".toHttpUrl()

/** The URL without its ticket parameter: the service a ticket was issued for. */
internal fun HttpUrl.withoutTicket(): HttpUrl = newBuilder().removeAllQueryParameters("ticket").build()

internal fun sameUrl(a: String, b: String): Boolean = a.toHttpUrlOrNull() != null && a.toHttpUrlOrNull() == b.toHttpUrlOrNull()

/** Query parameters plus the x-www-form-urlencoded body. */
internal fun RecordedRequest.form(): Map<String, String> {
    val fields = mutableMapOf<String, String>()
    publicUrl().let { url -> url.queryParameterNames.forEach { fields[it] = url.queryParameter(it).orEmpty() } }
    body.clone().readUtf8().split('&').filter { '=' in it }.forEach {
        fields[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }
    return fields
}

internal fun RecordedRequest.cookie(name: String): String? = getHeader("Cookie")
    ?.split(';')?.map { it.trim() }?.firstOrNull { it.substringBefore('=') == name }?.substringAfter('=')

internal fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

internal fun newToken(prefix: String): String = prefix + UUID.randomUUID().toString().replace("-", "")

internal fun redirect(location: String): MockResponse = MockResponse().setResponseCode(302).setHeader("Location", location)

internal fun html(status: Int, body: String): MockResponse = MockResponse().setResponseCode(status)
    .setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)

internal fun json(value: Any): MockResponse = MockResponse().setResponseCode(200)
    .setHeader("Content-Type", "application/json; charset=utf-8").setBody(Gson().toJson(value))

/** A session cookie for the host that answers (no Domain attribute). */
internal fun MockResponse.setCookie(name: String, value: String, path: String = "/"): MockResponse =
    addHeader("Set-Cookie", "$name=$value; Path=$path; Secure; HttpOnly")
