// Plain stand-in for the school's sign-in server (sso.bit.edu.cn): the run's one account, tickets and cookies, an optional SMS step.
package cn.melrilia.stubs

import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** The one account of the sign-in stand-in; a non-null [smsCode] makes it ask for that SMS code. */
data class SsoAccount(
    val username: String,
    val password: String,
    val phone: String = "13800000000",
    val smsCode: String? = null,
)

/**
 * Plain stand-in of the school's sign-in server (sso.bit.edu.cn, /cas/login?service=...).
 *
 * GET shows the login page: an execution (one login flow) and a salt (Base64 AES key). POST
 * `_eventId=submit` carries username, execution and the password AES/ECB/PKCS5-encrypted with the
 * salt; a wrong one gets 401 with error code 1030031. When the account has an SMS code the next
 * page is the SMS step (`_eventId=submitSms`, smsCode; a wrong code gets 401). Success sets the
 * CASTGC cookie (later GETs sign in without a password) and redirects to the service with a
 * one-use ticket bound to that service, which the other stand-ins [redeem] in-process.
 */
class SsoStub(@Volatile var account: SsoAccount) : Dispatcher() {
    private class Flow(val salt: String, val username: String? = null)

    private val flows = ConcurrentHashMap<String, Flow>()
    private val grants = ConcurrentHashMap<String, String>()
    private val tickets = ConcurrentHashMap<String, Pair<String, String>>()

    /** The user a ticket was issued to, if it was issued for [service] and not used before. */
    fun redeem(ticket: String, service: String): String? =
        tickets.remove(ticket)?.takeIf { sameUrl(it.first, service) }?.second

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.publicUrl()
        if (url.encodedPath != "/cas/login") return html(404, "<html><body>Not Found</body></html>")
        val service = url.queryParameter("service")
        if (request.method != "POST") {
            val user = request.cookie("CASTGC")?.let { grants[it] }
            return if (user != null && service != null) redirect(issue(service, user)) else loginPage(200)
        }
        val form = request.form()
        val flow = flows.remove(form["execution"]) ?: return loginPage(401, "1410041", "登录流程已失效，请重新登录")
        val account = account
        return when (form["_eventId"]) {
            "submit" -> when {
                form["username"] != account.username || decrypt(form["password"], flow.salt) != account.password ->
                    loginPage(401, "1030031", "用户名或密码错误")
                account.smsCode != null -> smsPage(200, account)
                else -> success(account.username, service)
            }
            "submitSms" -> when {
                flow.username != account.username -> loginPage(401, "1410041", "登录流程已失效，请重新登录")
                form["smsCode"] != account.smsCode -> smsPage(401, account, "1320007", "短信验证码错误")
                else -> success(account.username, service)
            }
            else -> loginPage(400, "1410040", "不支持的登录方式")
        }
    }

    private fun success(username: String, service: String?): MockResponse {
        val grant = newToken("TGT-")
        grants[grant] = username
        val response = if (service != null) redirect(issue(service, username)) else html(200, "<html><body>登录成功</body></html>")
        return response.setCookie("CASTGC", grant, "/cas")
    }

    private fun issue(service: String, username: String): String {
        val ticket = newToken("ST-")
        tickets[ticket] = service to username
        return service + (if ('?' in service) "&" else "?") + "ticket=" + ticket
    }

    private fun decrypt(password: String?, salt: String): String? = runCatching {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.getDecoder().decode(salt), "AES"))
        String(cipher.doFinal(Base64.getDecoder().decode(password)), Charsets.UTF_8)
    }.getOrNull()

    private fun loginPage(status: Int, code: String? = null, message: String? = null): MockResponse {
        val salt = Base64.getEncoder().encodeToString(Random.nextBytes(16))
        val execution = newToken("e1s")
        flows[execution] = Flow(salt)
        val error = if (code != null) """<span id="login-error" data-code="$code">$message</span>""" else ""
        return html(
            status,
            """<!DOCTYPE html><html><head><meta charset="utf-8"><title>统一身份认证</title></head><body>
            |<form id="login-form" method="post">$error
            |<input type="text" name="username" value=""><input type="password" name="password" value="">
            |<input type="hidden" name="execution" value="$execution"><input type="hidden" name="salt" value="$salt">
            |<input type="hidden" name="_eventId" value="submit"></form></body></html>""".trimMargin(),
        )
    }

    private fun smsPage(status: Int, account: SsoAccount, code: String? = null, message: String? = null): MockResponse {
        val execution = newToken("e2s")
        flows[execution] = Flow("", account.username)
        val masked = account.phone.take(3) + "****" + account.phone.takeLast(4)
        val error = if (code != null) """<span id="login-error" data-code="$code">$message</span>""" else ""
        return html(
            status,
            """<!DOCTYPE html><html><head><meta charset="utf-8"><title>统一身份认证 - 短信验证</title></head><body>
            |<form id="sms-form" method="post">$error
            |<span id="sms-phone" data-phone="${account.phone}" data-purpose="login">$masked</span>
            |<input type="text" name="smsCode" value=""><input type="hidden" name="execution" value="$execution">
            |<input type="hidden" name="_eventId" value="submitSms"></form></body></html>""".trimMargin(),
        )
    }
}
