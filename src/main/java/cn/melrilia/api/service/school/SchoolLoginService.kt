/*
 * Logs a user into school services and returns the still-valid school cookies, the route used and
 * an optional failure message. login picks the WebVPN route from the caller or a network check,
 * then authenticate runs TeachingCenterLogin over a client and SSO login built by the injected
 * factories. School-side errors become a failure message once identity is verified. A route
 * failure on an automatically chosen route is retried once over the other route.
 */
package cn.melrilia.api.service.school

import cn.melrilia.api.helper.Logger
import cn.melrilia.api.helper.emptyLogger
import cn.melrilia.api.model.common.SchoolLoginResult
import cn.melrilia.api.model.common.SmsCodeHandler
import cn.melrilia.api.model.common.SmsCodeRequest
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.login.SsoLogin
import cn.melrilia.bitlogin.util.NetEnv
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class SchoolLoginService(
    private val logger: Logger,
    private val createClient: () -> HttpClient,
    private val createSso: (HttpClient, SmsCodeHandler?) -> SsoLogin
) {
    /**
     * Default wiring adapts an optional SmsCodeHandler into the SSO SMS-code callback; a null
     * handler gives no callback.
     */
    constructor(logger: Logger = emptyLogger) : this(
        logger,
        { HttpClient() },
        { session, smsCodeHandler ->
            SsoLogin(
                client = session,
                smsCodeProvider = smsCodeHandler?.let { { context ->
                    it.onSmsCode(SmsCodeRequest(context.phone, context.maskedPhone, context.purpose))
                } }
            )
        }
    )

    suspend fun login(
        username: String,
        password: String,
        smsCodeHandler: SmsCodeHandler? = null,
        webVpn: Boolean? = null
    ): SchoolLoginResult {
        // With no explicit route, NetEnv.checkNetworkEnv runs on the IO dispatcher, and WebVPN is
        // used when it returns false.
        val initialWebVpn = webVpn ?: !withContext(Dispatchers.IO) { NetEnv.checkNetworkEnv() }
        return try {
            authenticate(username, password, smsCodeHandler, initialWebVpn, routeFallback = webVpn == null)
        } catch (exception: Exception) {
            // Only retry over the other route when the route was chosen automatically
            if (webVpn != null || exception !is SchoolRouteUnavailable) throw exception
            // routeFallback is off here, so a second route failure propagates to the caller.
            authenticate(username, password, smsCodeHandler, !initialWebVpn)
        }
    }

    private suspend fun authenticate(
        username: String,
        password: String,
        smsCodeHandler: SmsCodeHandler?,
        webVpn: Boolean,
        routeFallback: Boolean = false
    ): SchoolLoginResult {
        // A client is created for each attempt and closed in finally on every outcome.
        val client = createClient()
        val sso = createSso(client, smsCodeHandler)
        try {
        val educationLogin = TeachingCenterLogin(client, sso, webVpn)
        val schoolFailure = try {
            educationLogin.authenticate(username, password)
            null
        } catch (exception: Exception) {
            // Rethrow a cancellation hidden anywhere in the cause chain
            generateSequence<Throwable>(exception) { it.cause }
                .take(16)
                .filterIsInstance<CancellationException>()
                .firstOrNull()
                ?.let { throw it }
            // A school-service error becomes a failure message only once identity is verified; if
            // the identity check itself was tried and failed, the original exception propagates,
            // and so does an unreachable route that login can still retry over the other one.
            if (!educationLogin.identityVerified) {
                if (educationLogin.identityAttempted || (routeFallback && exception is SchoolRouteUnavailable)) throw exception
                // If this verification succeeds, the school error becomes a failure message below;
                // if it throws, that exception propagates.
                educationLogin.verifyIdentity(username, password)
            }
            when (exception) {
                is SchoolAccessDenied -> "学校教务服务未授予访问权限"
                is SchoolSessionExpired -> "教学中心会话未建立"
                is SchoolRouteUnavailable -> "无法连接学校教务服务"
                is SchoolResponseError -> exception.message.orEmpty()
                else -> "学校教务服务暂时不可用"
            }
        }
        // Throws if the coroutine was cancelled, instead of returning a result built after
        // cancellation.
        coroutineContext.ensureActive()
        // Keeps cookies with no expiry or an expiry after now; a cookie expiring this very second
        // is dropped.
        val cookies = client.schoolCookies().filter { it.expiresEpochSeconds?.let { expires -> expires > Instant.now().epochSecond } ?: true }
        // A school error message wins; otherwise an empty cookie list alone counts as failure.
        val failure = schoolFailure ?: if (cookies.isEmpty()) "学校会话尚未建立" else null
        if (failure != null) {
            logger.warn("SchoolLoginService", "校园身份认证成功；$failure")
        }
        logger.info("SchoolLoginService", "校园身份认证成功 webVpn=$webVpn")
        return SchoolLoginResult(cookies, webVpn, failure)
        } finally {
            client.close()
        }
    }
}
