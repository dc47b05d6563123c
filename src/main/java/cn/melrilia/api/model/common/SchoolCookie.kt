package cn.melrilia.api.model.common

/**
 * 学校会话的一个 Cookie。domain 以 "." 开头表示对子域名同样有效；expiresEpochSeconds 为 null
 * 表示会话 Cookie。
 */
data class SchoolCookie(
    val name: String,
    val value: String,
    val domain: String,
    val path: String,
    val secure: Boolean,
    val expiresEpochSeconds: Long?
)
