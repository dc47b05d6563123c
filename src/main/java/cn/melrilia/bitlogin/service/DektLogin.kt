/*
 * Logs in through SSO using the campus dekt_cb callback, then follows the returned callback URL
 * before building the cookie result.
 */
package cn.melrilia.bitlogin.service

import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.login.SsoLogin
import kotlinx.serialization.json.JsonObject

/**
 * DEKT 登录：先经 SSO 登录，再访问回调地址以取得 Cookie。
 */
class DektLogin(
    sso: SsoLogin = SsoLogin(),
) : BaseLogin(sso) {

    override suspend fun doLogin(username: String, password: String): JsonObject {
        val r = sso.login(username, password, Config.Urls.campus.getValue("dekt_cb"))
        // Runs after the SSO login and before cookiesResult, following redirects along the
        // callback chain.
        sso.session.get(r.callback, allowRedirects = true)
        return cookiesResult()
    }
}
