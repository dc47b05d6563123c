/*
 * Runs one login through BitSsoClient: open or enter callbackUrl, return at once if that page
 * already has a callback, otherwise submit the password and, when asked, an SMS code from the
 * provider. A captcha demand, or an SMS demand with no provider, ends in an error rather than a
 * prompt.
 */
package cn.melrilia.bitlogin.login

import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.sso.BitSsoClient
import cn.melrilia.bitlogin.sso.CaptchaError
import cn.melrilia.bitlogin.sso.LoginError
import cn.melrilia.bitlogin.sso.SmsVerificationError

/** 认证服务要求短信验证码时交给调用方的信息。 */
data class SmsCodeContext(val phone: String, val maskedPhone: String, val purpose: String)

/**
 * 统一身份认证登录：用学号与密码（必要时再加短信验证码）换取 callbackUrl 上带 ticket 的回调地址。
 * Cookie（含认证服务的登录凭据）留在 client 中。
 */
class SsoLogin(
    val client: HttpClient,
    private val smsCodeProvider: (suspend (SmsCodeContext) -> String)? = null,
) {
    /**
     * webvpnMode 为 true 时 callbackUrl 是 WebVPN 的登录入口：先访问它，由它转到认证服务。
     */
    suspend fun login(username: String, password: String, callbackUrl: String, webvpnMode: Boolean = false): LoginResult {
        val sso = BitSsoClient(client)
        var page = if (webvpnMode) sso.enter(callbackUrl) else sso.open(callbackUrl)
        page.callback?.let { return LoginResult(it) }
        if (page.captcha) throw CaptchaError("统一身份认证要求图形验证码")
        // The password is sent only after the captcha check, so a captcha page never receives it.
        page = sso.submitPassword(page, username, password)
        page.sms?.let { sms ->
            val provider = smsCodeProvider ?: throw SmsVerificationError("统一身份认证要求短信验证码")
            page = sso.submitSms(page, provider(sms))
        }
        return LoginResult(page.callback ?: throw LoginError("统一身份认证未返回回调地址"))
    }
}
