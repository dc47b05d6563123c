package cn.melrilia.bitlogin.sso

import java.io.IOException

/**
 * 统一身份认证拒绝登录；code 为认证服务给出的错误码，statusCode 为其 HTTP 状态。
 */
open class LoginError(
    message: String,
    val code: String? = null,
    val statusCode: Int? = null,
) : Exception(message)

/** 认证服务要求图形验证码。 */
class CaptchaError(message: String) : LoginError(message)

/** 认证服务要求短信验证码，而没有可用的验证码或验证码未通过。 */
class SmsVerificationError(message: String, code: String? = null) : LoginError(message, code)

/** 认证服务返回了非预期的 HTTP 状态。 */
class SsoHttpException(val statusCode: Int) : IOException("统一身份认证返回 HTTP $statusCode")
