/*
 * Signs in with a school identity in three requests: init supplies salt, execution and cookie;
 * verify sends the encrypted password with them and yields token and code; register trades those
 * plus an MD5 of the password for the returned session string. checkAccount runs before each
 * request, letting the caller abort between steps.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.common.HashUtils
import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.android.data.repo.base.LoginFailure
import cn.melrilia.android.data.repo.base.invalidLoginResponse
import cn.melrilia.android.data.repo.base.loginBody
import cn.melrilia.api.model.http.bit101.PostRegisterDataModel
import cn.melrilia.api.model.http.bit101.PostWebvpnVerifyDataModel
import cn.melrilia.api.model.http.bit101.PostWebvpnVerifyInitDataModel
import cn.melrilia.api.service.bit101.AuthApiService
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal suspend fun AuthApiService.loginWithSchoolIdentity(
    sid: String,
    password: String,
    checkAccount: suspend () -> Unit,
): String {
    checkAccount()
    val initResponse = webVpnVerifyInit(PostWebvpnVerifyInitDataModel.Body(sid = sid))
        .loginBody("初始化统一认证")
    if (initResponse.salt.isBlank() || initResponse.execution.isBlank() || initResponse.cookie.isBlank()) {
        throw invalidLoginResponse("初始化统一认证")
    }
    // A non-blank captcha means the school wants an image challenge, which this flow cannot
    // answer, so it stops with NEEDS_INTERACTIVE.
    if (initResponse.captcha.isNotBlank()) {
        throw LoginException(
            result = LoginFailure.NEEDS_INTERACTIVE,
            message = "学校要求图形验证码，请通过 BIT101 网页完成登录或使用 BIT101 密码登录。",
            step = "统一认证",
        )
    }

    // The password is AES-encrypted with the salt returned by the init step.
    val encryptedPassword = try {
        // The decoded salt is the raw key, so it must be 16, 24 or 32 bytes; any other length, or
        // bad Base64, fails here and is reported as an invalid init response.
        Cipher.getInstance("AES/ECB/PKCS5Padding").run {
            init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(Base64.getDecoder().decode(initResponse.salt), "AES"),
            )
            Base64.getEncoder().encodeToString(doFinal(password.toByteArray()))
        }
    } catch (error: Exception) {
        throw invalidLoginResponse("初始化统一认证", error)
    }

    checkAccount()
    val vpnResponse = webVpnVerify(
        PostWebvpnVerifyDataModel.Body(
            sid = sid,
            password = encryptedPassword,
            execution = initResponse.execution,
            cookie = initResponse.cookie,
            salt = initResponse.salt,
            captcha = "",
        ),
    ).loginBody("验证学校身份")
    // Both fields feed the register call, so a blank one stops before it.
    if (vpnResponse.token.isBlank() || vpnResponse.code.isBlank()) {
        throw invalidLoginResponse("验证学校身份")
    }

    checkAccount()
    val registerResponse = register(
        PostRegisterDataModel.Body(
            password = HashUtils.md5(password),
            token = vpnResponse.token,
            code = vpnResponse.code,
            machine = true,
        ),
    ).loginBody("登录 BIT101")
    // fakeCookie is returned as is, without a blank check.
    return registerResponse.fakeCookie
}
