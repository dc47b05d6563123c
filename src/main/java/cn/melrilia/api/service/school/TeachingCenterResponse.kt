/*
 * Turns raw teaching-center responses into parsed JSON or one of the school exceptions.
 * validateTeachingCenter checks the status, the URL, the redirect target and the start of the
 * body. teachingCenterJson runs that check, parses the body, and then has checkBusinessResponse
 * walk nested objects for error fields and failure codes.
 */
package cn.melrilia.api.service.school

import cn.melrilia.bitlogin.http.HttpResponse

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Walks at most 16 links of the cause chain. Any CancellationException makes it false; otherwise
 * it is true when a link is an unknown-host, connect or timeout error, matched by type or by
 * simple class name.
 */
internal val Throwable.isSchoolConnectionFailure: Boolean
    get() = generateSequence(this) { it.cause }
        .take(16)
        .all { it !is CancellationException }
        .let { noCancellation ->
            noCancellation && generateSequence(this) { it.cause }
                .take(16)
                .any {
                    it is UnknownHostException ||
                        it is ConnectException ||
                        it is SocketTimeoutException ||
                        it::class.simpleName in setOf("ConnectTimeoutException", "SocketTimeoutException", "HttpRequestTimeoutException")
                }
        }

internal fun HttpResponse.validateTeachingCenter() {
    // Only the first 16 * 1024 characters are lowercased and searched, so markers further into a
    // long page are not seen.
    val message = bodyText.take(16 * 1024).lowercase()
    val html = "<html" in message || "<!doctype html" in message
    // Referer and access-denied pages are checked before the 401/403 check, so they raise their
    // own error whatever the status.
    if (isTeachingCenterRefererError) throw SchoolResponseError("教学中心页面来源校验失败，请重试")
    if (html && ("无权访问" in message || "没有权限" in message)) throw SchoolAccessDenied()
    if (status == 401 || status == 403) throw SchoolSessionExpired()
    // 当前地址或跳转目标是登录页，说明会话已失效。
    if (isSchoolLoginUrl(url)) throw SchoolSessionExpired()
    val location = location()
    // A relative Location is resolved against the request URL, so "/cas/login" on any host counts
    // as expired.
    if (location != null && isSchoolLoginUrl(URI(url).resolve(location).toString())) throw SchoolSessionExpired()
    if (html && listOf("统一身份认证", "用户名密码", "cas/login", "login-page-flowkey").any { it in message }) {
        throw SchoolSessionExpired()
    }
    if (status < 200 || status >= 300) throw SchoolResponseError("教学中心接口返回 HTTP $status")
}

internal val HttpResponse.isTeachingCenterRefererError: Boolean
    get() = bodyText.take(16 * 1024).let {
        it.contains("Illegal refferer", ignoreCase = true) ||
            it.contains("Illegal referer", ignoreCase = true) ||
            it.contains("此页面不能跨域访问")
    }

/**
 * Unparsable values give false, and host and path are compared lowercased.
 */
internal fun isSchoolLoginUrl(value: String): Boolean {
    val uri = runCatching { URI(value) }.getOrNull() ?: return false
    val host = uri.host.orEmpty().lowercase()
    val path = uri.path.orEmpty().lowercase()
    return host == "sso.bit.edu.cn" ||
        path.endsWith("/cas/login") ||
        path.endsWith("/auth-protocol-core/login") ||
        host == "webvpn.bit.edu.cn" && path == "/login"
}

internal fun HttpResponse.teachingCenterJson(): JsonObject {
    validateTeachingCenter()
    // A parse failure or a root that is not an object becomes one generic response error.
    val root = try {
        JsonParser().parse(bodyText).asJsonObject
    } catch (e: RuntimeException) {
        throw SchoolResponseError("教学中心返回了无法识别的数据，请稍后重试")
    }
    checkBusinessResponse(root)
    return root
}

private fun checkBusinessResponse(value: JsonElement) {
    if (!value.isJsonObject) return
    val body = value.asJsonObject
    // A blank error field counts as absent, so msg or message is used instead.
    val error = body.string("error")?.takeIf { it.isNotBlank() }
    val failure = error ?: body.string("msg") ?: body.string("message")
    val normalized = failure.orEmpty().lowercase()
    if ("无权访问" in normalized || "没有权限" in normalized) throw SchoolAccessDenied()
    if ("会话" in normalized && ("过期" in normalized || "失效" in normalized) ||
        "session expired" in normalized ||
        "invalid session" in normalized ||
        normalized in setOf("未登录", "请先登录", "用户未登录")
    ) {
        throw SchoolSessionExpired()
    }
    val status = body.string("success")
    val code = body.string("code")?.toIntOrNull()
    // success "false" always fails and "true" passes unless error is set; otherwise the text must
    // have no failure word and code must be missing, 0, 1 or 200. For example, {"code":"500"}
    // fails with the default message.
    val isSuccess = error == null &&
        status != "false" &&
        (
            status == "true" ||
                !normalized.containsFailure() &&
                (code == null || code in setOf(0, 1, 200))
            )
    if (!isSuccess) throw SchoolResponseError(failure?.takeIf { it.isNotBlank() } ?: "教学中心接口返回失败状态")
    // Recurses into nested objects but skips list-like keys, so an inner error fails the whole
    // response.
    body.entrySet().forEach { (key, item) ->
        if (key.lowercase() !in setOf("rows", "items", "records", "courses", "list") && item.isJsonObject) {
            checkBusinessResponse(item)
        }
    }
}

/**
 * Matches the first key ignoring case; non-primitive values give null.
 */
private fun JsonObject.string(name: String): String? =
    entrySet().firstOrNull { it.key.equals(name, ignoreCase = true) }
        ?.value
        ?.takeIf(JsonElement::isJsonPrimitive)
        ?.asString
        ?.trim()

private fun String.containsFailure() = listOf("失败", "错误", "异常", "未发布", "无效", "不可用", "failed", "failure", "error", "invalid", "unavailable")
    .any { contains(it) }

/**
 * Unlike string, matches the exact key and keeps whitespace.
 */
internal fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
