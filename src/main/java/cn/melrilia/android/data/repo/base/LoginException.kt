/*
 * Turns failed login steps into LoginException values that carry a LoginFailure category, the step
 * name, a user-facing message and optional HTTP details. Retrofit responses go through loginBody,
 * which maps non-2xx codes via httpLoginException. Any other throwable goes through
 * asLoginException, which walks its cause chain, classifies the first recognised error and
 * otherwise falls back to invalidLoginResponse.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.api.service.school.SchoolAccessDenied
import cn.melrilia.api.service.school.SchoolResponseError
import cn.melrilia.api.service.school.SchoolSessionExpired
import cn.melrilia.bitlogin.sso.CaptchaError
import cn.melrilia.bitlogin.sso.LoginError
import cn.melrilia.bitlogin.sso.SmsVerificationError
import cn.melrilia.bitlogin.sso.SsoHttpException
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * statusCode is set only on failures built from an HTTP status, and retryAfter only by loginBody.
 */
class LoginException(
    val result: LoginFailure,
    val step: String,
    message: String,
    val statusCode: Int? = null,
    val retryAfter: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)

fun <T> Response<T>.loginBody(step: String): T {
    if (!isSuccessful) {
        // Closes the unread error body so the connection is released before throwing.
        errorBody()?.close()
        throw httpLoginException(
            step = step,
            status = code(),
            retryAfter = headers()["Retry-After"]
        )
    }
    /**
     * A successful response with a null body is treated as invalid data, giving ERROR.
     */
    return body() ?: throw invalidLoginResponse(step)
}

fun invalidLoginResponse(
    step: String,
    cause: Throwable? = null
): LoginException = LoginException(
    LoginFailure.ERROR,
    step,
    "认证服务返回了异常数据，请稍后重试。",
    cause = cause
)

private fun httpLoginException(
    step: String,
    status: Int,
    retryAfter: String? = null,
    cause: Throwable? = null
): LoginException {
    // Rate limiting and server errors are retryable: 429 or 503 gives TRANSIENT, while 401 or 404
    // gives ERROR.
    val result = if (status == 429 || status in 500..599) {
        LoginFailure.TRANSIENT
    } else {
        LoginFailure.ERROR
    }
    val message = when (status) {
        429 -> "认证请求过于频繁，请稍后重试。"
        in 500..599 -> "认证服务暂时不可用，请稍后重试。"
        else -> "认证请求未通过，请稍后重试。"
    }
    return LoginException(result, step, message, status, retryAfter, cause)
}

fun Throwable.asLoginException(step: String): LoginException {
    // Collect the cause chain, stopping at the first throwable already seen
    val chain = mutableListOf<Throwable>()
    for (throwable in generateSequence(this) { it.cause }) {
        // The identity check stops a cyclic cause chain from looping forever.
        if (chain.any { it === throwable }) break
        chain += throwable
    }

    // Cancellation anywhere in the chain is rethrown, so coroutine cancellation is not turned into
    // a login failure.
    chain.filterIsInstance<CancellationException>().firstOrNull()?.let { throw it }
    // An existing LoginException is returned unchanged, ahead of any other classification.
    chain.filterIsInstance<LoginException>().firstOrNull()?.let { return it }

    // The chain runs outermost first, so the first recognised throwable decides, and each new
    // exception keeps the original throwable as its cause.
    for (failure in chain) {
        when (failure) {
            is CaptchaError, is SmsVerificationError -> return LoginException(
                LoginFailure.NEEDS_INTERACTIVE,
                step,
                "需要完成验证码验证，请重新登录。",
                cause = this
            )
            is SsoHttpException -> return httpLoginException(step, failure.statusCode, cause = this)
            is LoginError -> when {
                failure.statusCode == 429 -> return httpLoginException(step, 429, cause = this)
                failure.statusCode in 500..599 -> return httpLoginException(
                    step,
                    failure.statusCode!!,
                    cause = this
                )
                // A LoginError matching none of these branches falls through to the next throwable
                // in the chain.
                failure.code in setOf("1030027", "1030028", "1030031", "1330001", "1410040", "1410041", "3910001") ->
                    return LoginException(
                        LoginFailure.FAILED,
                        step,
                        "账号或密码未通过验证，请检查后重新登录。",
                        cause = this
                    )
            }
            is SchoolAccessDenied, is SchoolResponseError, is SchoolSessionExpired -> return LoginException(
                LoginFailure.ERROR,
                step,
                failure.message.orEmpty(),
                cause = this
            )
            is IOException -> return LoginException(
                LoginFailure.TRANSIENT,
                step,
                "网络连接失败，请稍后重试。",
                cause = this
            )
        }
    }
    // When nothing in the chain is recognised, the failure is reported as invalid response data.
    return invalidLoginResponse(step, this)
}
