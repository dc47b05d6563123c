package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.api.model.common.SchoolLoginResult
import cn.melrilia.api.model.common.SmsCodeHandler

/**
 * 执行学校登录流程：委托 API 层完成统一身份认证，
 * 将得到的 Cookie 存入持久化存储并按 webVpn 切换 API。
 *
 * @param username 学号。
 * @param password 登录密码。
 * @param smsCodeHandler 短信验证码处理器。
 * @param repo 持有 API 和 CookieJar 的仓库引用。
 */
internal class LoginSchoolAction(
    private val username: String,
    private val password: String,
    private val smsCodeHandler: SmsCodeHandler,
    private val repo: DefaultLoginRepo
) {
    /**
     * The steps run in order: login, then replace cookies, then switch the API. An exception at
     * any step skips the later ones.
     */
    suspend operator fun invoke(): Boolean {
        // 委托 API 层执行登录流程并获取结果
        val result: SchoolLoginResult = logApiCall("LoginRepo", "学校统一身份认证登录(sid=$username)", { "成功, webVpn=${it.webVpn}" }) {
            repo.api.schoolLogin.login(username, password, smsCodeHandler)
        }

        // 将获取的 Cookie 存入持久化存储
        SchoolCookieStore.replace(repo.loginStatus.cookieManager.cookieStore, result.cookies)

        // 按登录结果的 webVpn 切换 API
        repo.apiManager.switch(result.webVpn)

        // Only true is ever returned, so a failed login shows up as an exception.
        return true
    }
}
