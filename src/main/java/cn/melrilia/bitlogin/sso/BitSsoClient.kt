/*
 * Drives the unified-authentication login pages over HttpClient, turning every response into a
 * Page or an exception through read. open and enter fetch a login page; submitPassword and
 * submitSms post forms back to that page's own URL. A redirect becomes a Page with only callback
 * set, while a 2xx login page becomes a Page with execution, salt, any SMS context and a captcha
 * flag. The caller passes that Page into the next submit call, so the expected order is open or
 * enter, then submitPassword, then submitSms while the returned Page has sms set, until a Page
 * with callback arrives.
 */
package cn.melrilia.bitlogin.sso

import cn.melrilia.android.data.common.AESUtils
import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.http.HttpResponse
import cn.melrilia.bitlogin.login.SmsCodeContext
import java.net.URI
import java.net.URLEncoder

/**
 * 统一身份认证（sso.bit.edu.cn）的页面交互。登录页给出 execution（本次登录流程）与 salt
 * （Base64 的 AES 密钥，密码用它加密后提交）；认证通过后跳转到 service 并附上 ticket，
 * 需要短信验证时先返回短信验证页。
 */
class BitSsoClient(private val client: HttpClient) {

    /** 认证服务的一个应答：跳转回调、登录页或短信验证页。 */
    class Page(
        val url: String,
        val callback: String? = null,
        val execution: String? = null,
        val salt: String? = null,
        val sms: SmsCodeContext? = null,
        val captcha: Boolean = false,
    )

    /** 打开 service 的登录页；已登录时直接得到回调。 */
    suspend fun open(service: String): Page =
        read(client.get("${Config.Urls.campus.getValue("sso")}?service=${URLEncoder.encode(service, "UTF-8")}", BROWSER_DEFAULT_HEADERS))

    /** 从其他服务的登录入口进入，由入口把它的 service 交给认证服务。 */
    suspend fun enter(entry: String): Page {
        /**
         * The entry's first response must be a redirect whose Location, resolved against the entry
         * URL, lands on SSO_HOST. A relative Location such as /cas/login resolves onto the entry's
         * own host, so it is accepted only when the entry is itself on that host.
         */
        val response = client.get(entry, BROWSER_DEFAULT_HEADERS)
        val location = response.location()?.let { URI(response.url).resolve(it).toString() }
        if (!response.isRedirect || location == null || URI(location).host != SSO_HOST) {
            throw LoginError("登录入口未转到统一身份认证", statusCode = response.status)
        }
        /**
         * Only this one hop is followed. The login page is read from the SSO URL, so its Page.url
         * is where the password form is later posted.
         */
        return read(client.get(location, BROWSER_DEFAULT_HEADERS))
    }

    /**
     * Encrypts the password with the page's salt through AESUtils and posts the form to the page
     * URL. A page without salt fails before any request is sent, and a missing execution is sent
     * as an empty string.
     */
    suspend fun submitPassword(page: Page, username: String, password: String): Page {
        val salt = page.salt ?: throw LoginError("统一身份认证登录页缺少加密参数")
        return read(
            client.post(
                page.url,
                BROWSER_DEFAULT_HEADERS,
                mapOf(
                    "username" to username,
                    "password" to AESUtils.encryptPassword(password, salt),
                    "execution" to page.execution.orEmpty(),
                    "_eventId" to "submit",
                ),
            ),
        )
    }

    /**
     * Posts the same form for the SMS step. smsStep makes a 401 or 403 come out as
     * SmsVerificationError instead of LoginError, so a caller can tell a rejected code from a
     * rejected password.
     */
    suspend fun submitSms(page: Page, code: String): Page = read(
        client.post(
            page.url,
            BROWSER_DEFAULT_HEADERS,
            mapOf("execution" to page.execution.orEmpty(), "smsCode" to code, "_eventId" to "submitSms"),
        ),
        smsStep = true,
    )

    /**
     * A redirect is taken as success before any status check, so a 302 carrying the ticket never
     * reaches the error handling. A redirect without a Location header becomes SsoHttpException.
     */
    private fun read(response: HttpResponse, smsStep: Boolean = false): Page {
        val html = response.bodyText
        if (response.isRedirect) {
            val location = response.location() ?: throw SsoHttpException(response.status)
            return Page(response.url, callback = URI(response.url).resolve(location).toString())
        }
        // Error pages are searched for the login-error element, whose data-code gives code and
        // whose text gives the message. Without that element the message falls back to a generic
        // one and code stays null.
        if (response.status == 401 || response.status == 403) {
            val error = ERROR.find(html)
            val code = error?.groupValues?.get(1)
            val message = error?.groupValues?.get(2) ?: "统一身份认证未通过"
            throw if (smsStep) SmsVerificationError(message, code) else LoginError(message, code, response.status)
        }
        // Any other non-2xx status, such as 500, is reported as an HTTP failure rather than as a
        // login rejection.
        if (response.status !in 200..299) throw SsoHttpException(response.status)
        // A 2xx page counts as a login page only if it has an execution input. salt may be absent,
        // and submitPassword reports that later.
        val execution = input("execution", html) ?: throw LoginError("统一身份认证返回了无法识别的页面", statusCode = response.status)
        // The pattern captures phone, purpose and text in that order, and SmsCodeContext is built
        // from groups 1, 3 and 2, which means phone, text and purpose.
        val sms = SMS.find(html)?.groupValues?.let { SmsCodeContext(it[1], it[3], it[2]) }
        return Page(response.url, execution = execution, salt = input("salt", html), sms = sms, captcha = "name=\"captcha\"" in html)
    }

    /**
     * Returns the raw value of the first input tag whose name attribute comes before its value
     * attribute, with no HTML unescaping. A tag that lists value before name is not found.
     */
    private fun input(name: String, html: String): String? =
        Regex("""<input[^>]*name="$name"[^>]*value="([^"]*)"""").find(html)?.groupValues?.get(1)

    companion object {
        // Compared with the host of the entry's redirect in enter.
        const val SSO_HOST = "sso.bit.edu.cn"

        // Sent with every request this client makes.
        val BROWSER_DEFAULT_HEADERS: Map<String, String> = mapOf(
            "User-Agent" to "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36",
            "Accept-Language" to "zh-CN,zh;q=0.9,en;q=0.8",
        )

        // Both patterns depend on the exact attribute order and spacing of the service's markup.
        private val ERROR = Regex("""id="login-error" data-code="([^"]*)">([^<]*)<""")
        private val SMS = Regex("""id="sms-phone" data-phone="([^"]*)" data-purpose="([^"]*)">([^<]*)<""")
    }
}
