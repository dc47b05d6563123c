package cn.melrilia.bitlogin.api.jxzxehall

/**
 * 教学中心数据接口的错误；消息以 "HTTP <状态码>" 结尾时表示接口的 HTTP 状态。
 */
class JxzxehallDataError(message: String, cause: Throwable? = null) : Exception(message, cause)
