/*
 * Holds a finished response whose body is already text, readable again after the connection
 * closes.
 */
package cn.melrilia.bitlogin.http

import okhttp3.Headers

/**
 * 一次请求的应答；url 为（跟随跳转后）最终请求的地址，bodyText 为整个响应体。
 */
class HttpResponse(
    val status: Int,
    val url: String,
    val bodyText: String,
    val headers: Headers,
) {
    val isRedirect: Boolean
        get() = status in setOf(301, 302, 303, 307, 308)

    /** Location 头，原样返回（可能是相对地址）。 */
    fun location(): String? = headers["Location"]
}
