/*
 * Signs the user in to the school service, saves the returned cookies and password, and recovers
 * expired sessions for callers. Login and reconnect run on the IO dispatcher under one mutex, so
 * only one authentication at a time writes the shared cookie store and login status. authenticate
 * checks the cookies on a staging store first, then commits cookies, route and password inside
 * account.commit for the identity captured at the start. withSchoolSession runs an operation, and
 * on an expiry or route error re-authenticates once under the mutex. It uses sessionVersion so
 * concurrent callers reuse another caller's refresh, or its stored failure, before retrying.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.android.data.repo.base.LoginFailure
import cn.melrilia.android.data.repo.base.SchoolConnectionResult
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.data.repo.base.asLoginException
import cn.melrilia.api.model.common.SmsCodeHandler
import cn.melrilia.api.service.school.SchoolRouteUnavailable
import cn.melrilia.api.service.school.SchoolSessionExpired
import cn.melrilia.bitlogin.api.jxzxehall.JxzxehallDataError
import cn.melrilia.bitlogin.sso.SsoHttpException
import java.net.CookieManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultSchoolLoginRepo @Inject constructor(
    private val apiManager: APIManager,
    private val loginStatus: LoginStatus,
    private val smsCodeRequestHub: SmsCodeRequestHub,
    private val account: AccountSession,
) : SchoolLoginRepo {

    private val mutex = Mutex()

    // Bumped on every successful login or failed recovery, so concurrent callers can tell
    // whether someone else already refreshed the session.
    @Volatile
    private var sessionVersion = 0L
    /**
     * Error from the last failed recovery, rethrown to callers that waited on the same session
     * version; a successful login clears it.
     */
    private var recoveryFailure: Exception? = null

    override suspend fun login(
        username: String,
        password: String,
        smsCodeHandler: SmsCodeHandler,
    ): SchoolConnectionResult = withContext(Dispatchers.IO) {
        // Identity is read before waiting on the mutex, so the commit targets the account that
        // started this call.
        val identity = account.identity()
        mutex.withLock {
            // Only the username is trimmed; the password is passed exactly as typed.
            authenticate(identity, username.trim(), password, smsCodeHandler)
        }
    }

    override suspend fun reconnect(): SchoolConnectionResult = withContext(Dispatchers.IO) {
        val identity = account.identity()
        mutex.withLock {
            restore(identity)
        }
    }

    private suspend fun authenticate(
        identity: AccountSession.Identity,
        sid: String,
        password: String,
        handler: SmsCodeHandler,
        webVpn: Boolean? = null,
    ): SchoolConnectionResult = try {
        // A LoginException passes asLoginException unchanged, so this message reaches the user.
        if (sid.isBlank() || password.isBlank()) throw LoginException(LoginFailure.ERROR, "校园登录", "请填写学号和密码")
        val result = apiManager.api.schoolLogin.login(sid, password, handler, webVpn)
        // Try the cookies on a throwaway store before touching the real one.
        val staging = CookieManager()
        // An empty cookie list is accepted only when the login returned a teaching-center warning.
        SchoolCookieStore.replace(staging.cookieStore, result.cookies, allowEmpty = result.teachingCenterWarning != null)
        // A cancelled call stops here, before any real state is written.
        coroutineContext.ensureActive()
        try {
            account.commit(identity, sid) {
                SchoolCookieStore.replace(
                    loginStatus.cookieManager.cookieStore,
                    result.cookies,
                    allowEmpty = result.teachingCenterWarning != null,
                )
                apiManager.switch(result.webVpn)
                // Community retry state is reset only when the password changed and no community
                // password digest is stored; an unchanged password keeps the counters.
                if (loginStatus.password.get() != password && loginStatus.communityPasswordDigest.get().isBlank()) {
                    loginStatus.communityRetryAt.set(0L)
                    loginStatus.communityAttempts.set(0)
                    loginStatus.communityNeedsLogin.set(false)
                }
                loginStatus.password.set(password)
                loginStatus.schoolConnected.set(true)
                recoveryFailure = null
                // Incremented inside the commit so waiting callers see the refresh only once its
                // state is saved.
                sessionVersion++
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Authentication succeeded, so commit errors get their own message instead of a
            // generic login failure.
            throw LoginException(
                LoginFailure.ERROR,
                "保存校园登录状态",
                "校园身份已验证，但保存登录状态失败，请重试。",
                cause = error,
            )
        }
        SchoolConnectionResult(result.teachingCenterWarning)
    } catch (error: Exception) {
        throw error.asLoginException(step = "校园登录")
    }

    private suspend fun restore(
        identity: AccountSession.Identity,
        webVpn: Boolean? = null,
    ): SchoolConnectionResult = try {
        // Reconnection reuses the stored student ID and password, with an SMS handler from the
        // shared hub.
        authenticate(identity, identity.sid, loginStatus.password.get(), smsCodeRequestHub.createSmsCodeHandler(), webVpn)
    } catch (error: LoginException) {
        // Only these two results mark the school as disconnected; other errors keep the flag, so a
        // later retry can still succeed.
        if (error.result == LoginFailure.FAILED || error.result == LoginFailure.NEEDS_INTERACTIVE) {
            account.commit(identity) { loginStatus.schoolConnected.set(false) }
        }
        throw error
    }

    override suspend fun logout() = account.logout()

    override suspend fun <T> withSchoolSession(operation: suspend () -> T): T {
        val identity = account.identity()
        // Snapshot taken before the operation, to detect whether another caller refreshed the
        // session meanwhile.
        val version = sessionVersion
        val result = try {
            operation()
        } catch (error: Exception) {
            // A session counts as expired on a SchoolSessionExpired, an SSO 401, or a data error
            // whose message ends with "HTTP 401".
            val expired = error is SchoolSessionExpired ||
                (error is SsoHttpException && error.statusCode == 401) ||
                (error is JxzxehallDataError && error.message?.endsWith("HTTP 401") == true)
            if (!expired && error !is SchoolRouteUnavailable) throw error
            mutex.withLock {
                if (identity != account.identity()) throw CancellationException("账号已切换")
                // An unchanged version means nobody has refreshed since this operation began, so
                // this caller does the refresh.
                if (sessionVersion == version) {
                    try {
                        // For a route error the opposite WebVPN setting is tried; for expiry null
                        // is passed.
                        restore(identity, webVpn = (error as? SchoolRouteUnavailable)?.let { !it.webVpn })
                    } catch (refresh: Exception) {
                        if (refresh !is CancellationException) {
                            recoveryFailure = refresh
                            // Failure also bumps the version, so callers queued behind this one
                            // rethrow recoveryFailure instead of repeating a failing login.
                            sessionVersion++
                        }
                        throw refresh
                    }
                } else {
                    recoveryFailure?.let { throw it }
                }
            }
            // The operation is retried only once; a second failure propagates unchanged.
            operation()
        }
        // A result produced after an account switch is discarded as cancelled.
        if (identity != account.identity()) throw CancellationException("账号已切换")
        return result
    }
}
