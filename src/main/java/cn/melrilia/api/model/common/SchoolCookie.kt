package cn.melrilia.api.model.common

/**
 * 学校服务的一个 Cookie；expiresEpochSeconds 为 null 表示会话 Cookie。
 */
data class SchoolCookie(
    val name: String,
    val value: String,
    val domain: String,
    val path: String,
    val secure: Boolean,
    val expiresEpochSeconds: Long?
)
