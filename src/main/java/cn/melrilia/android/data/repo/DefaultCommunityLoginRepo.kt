/*
 * Keeps a community login cookie alive by signing in either with an MD5 password digest or with
 * the school identity and its password. Every public entry point goes through connect, which runs
 * on the IO dispatcher under one mutex. There it checks that the account snapshot has not changed,
 * then reuses the stored cookie, backs off or sends a request, and writes each result through
 * account.commit. The observed state is rebuilt from the persisted LoginStatus flows, the
 * in-memory activity flow and a clock tick every 30 seconds, while autoLogin runs periodic
 * ensureConnected calls for the signed-in sid.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.common.HashUtils
import cn.melrilia.android.data.net.NetworkStatus
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.CommunityState
import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.android.data.repo.base.LoginFailure
import cn.melrilia.android.data.repo.base.asLoginException
import cn.melrilia.android.data.repo.base.invalidLoginResponse
import cn.melrilia.android.data.repo.base.loginBody
import cn.melrilia.api.model.http.bit101.PostLoginDataModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private typealias Body = PostLoginDataModel.Body

/**
 * 社区账号的登录仓库。用挂起互斥锁串行化本进程内的登录尝试（覆盖 [ensureConnected]、[login]、
 * [loginWithSchool]、[refresh]），状态与重试计数只通过 [AccountSession.commit] 写入。
 *
 * 401 重新登录时清空被拒的 cookie，不恢复旧 cookie。
 */
class DefaultCommunityLoginRepo @Inject constructor(
  private val apiManager: APIManager,
  internal val status: LoginStatus,
  internal val account: AccountSession,
  internal val clock: SessionClock,
  private val network: NetworkStatus,
) : CommunityLoginRepo {
  companion object {
    /**
     * One day in milliseconds (86,400,000), used both as the cookie lifetime and as the retry
     * delay after a failed attempt.
     */
    private const val DAY_MS = 86_400_000L
    private const val KEEPALIVE_MS = 30_000L
  }

  // 每完成一次登录尝试（成功或失败）加一，用于识别加锁等待期间已有其他尝试结束。
  @Volatile
  private var attemptVersion = 0L

  private val mutex = Mutex()
  /**
   * Holds only the in-memory connecting flag; connect sets it for the duration of a request and
   * always resets it to the default afterwards.
   */
  private val activity = MutableStateFlow(CommunityState())

  /**
   * Cold ticker that emits the current time every 30 seconds, so state is recomputed as expiry and
   * retry times pass even when nothing stored changes; each collector of state runs its own loop.
   */
  private val time: Flow<Long> = flow {
    while (currentCoroutineContext().isActive) {
      emit(clock.now())
      delay(KEEPALIVE_MS)
    }
  }

  /** 从跨进程可观察的 LoginStatus 派生，而非本仓库的内存缓存。 */
  override val state: Flow<CommunityState> =
    combine(
      status.fakeCookie.flow,
      status.communityRetryAt.flow,
      status.communityNeedsLogin.flow,
      activity,
      time,
    ) { cookie, retryAt, needsLogin, current, now ->
      applyCommunityState(cookie, if (needsLogin) 0L else retryAt, needsLogin, current, now)
    }.distinctUntilChanged()

  /**
   * Turns a LoginException into false, but other exceptions propagate, including the
   * CancellationException thrown on an account switch.
   */
  override suspend fun ensureConnected(force: Boolean): Boolean {
    return try {
      connect(force = force)
    } catch (_: LoginException) {
      false
    }
  }

  /**
   * Forces a digest login with the trimmed username and the MD5 of the password; a false result
   * from connect is rethrown as a LoginException so callers always see either success or an error.
   */
  override suspend fun login(username: String, password: String) {
    require(username.isNotBlank() && password.isNotBlank()) { "请填写学号和密码" }
    val uid = username.trim()
    val digest = HashUtils.md5(password)
    if (!connect(expectedUid = uid, digest = digest, force = true)) {
      throw LoginException(
        LoginFailure.ERROR,
        "BIT101 登录",
        "BIT101 暂未连接，请稍后重试。",
      )
    }
  }

  /**
   * The raw password selects an identity login; the Boolean result of connect is ignored, so
   * failures reach the caller only as exceptions.
   */
  override suspend fun loginWithSchool(username: String, password: String, force: Boolean) {
    require(username.isNotBlank() && password.isNotBlank()) { "请填写学号和密码" }
    val uid = username.trim()
    connect(expectedUid = uid, schoolPassword = password, force = force)
  }

  /**
   * Returns null when the account is not the signed-in sid, when connect returns false or when it
   * throws a LoginException; otherwise it returns the cookie as stored after connect.
   */
  override suspend fun refresh(account: String, rejectedToken: String): String? {
    val identity = this.account.identity()
    if (account != identity.sid) return null
    return try {
      if (!connect(rejectedToken = rejectedToken, expectedSid = account)) return null
      status.fakeCookie.get()
    } catch (_: LoginException) {
      null
    }
  }

  /**
   * 捕获账号快照 -> 加锁并校验账号未切换 -> 判断是否仍需登录及退避 -> 记录一次尝试 ->
   * 请求登录 -> 提交新 cookie；失败时记录失败并抛出。
   */
  private suspend fun connect(
    expectedUid: String? = null,
    digest: String? = null,
    schoolPassword: String? = null,
    force: Boolean = false,
    rejectedToken: String? = null,
    expectedSid: String? = null,
  ): Boolean = withContext(Dispatchers.IO) {
    // A snapshot taken before waiting on the lock is compared inside it; a mismatch means the
    // account changed while waiting, and the CancellationException keeps that case out of the
    // LoginException handling.
    val sessionIdentity = account.identity()
    // Read before taking the lock, so the check below can tell that another attempt finished while this
    // call was waiting.
    val versionSnapshot = attemptVersion
    mutex.withLock {
      if (sessionIdentity != account.identity()) {
        throw CancellationException("账号已切换")
      }
      // On the refresh path, a sid that changed since the caller saw it yields false without any
      // request.
      if (expectedSid != null && expectedSid != sessionIdentity.sid) return@withLock false

      val identity = expectedUid ?: sessionIdentity.sid
      if (identity.isNullOrBlank()) return@withLock false
      // A blank current sid lets the first login use any uid; otherwise an explicit uid must match
      // the signed-in sid.
      if (!sessionIdentity.sid.isNullOrBlank() && identity != sessionIdentity.sid) {
        throw LoginException(
          LoginFailure.ERROR,
          "BIT101 登录",
          "请先退出当前账号，再切换学号。",
        )
      }

      var currentToken = status.fakeCookie.get()
      // 快照之后已有其他尝试结束：不再重复登录，只判断当前 cookie 是否可用。
      if (digest == null && schoolPassword == null && versionSnapshot != attemptVersion) {
        return@withLock CommunitySessionPolicy.usable(currentToken, clock.now())
      }

      // Stored-password renewal applies only to unforced calls that bring no credentials of their
      // own and have a saved password.
      val storedPassword = status.password.get()
      val passwordAvailable =
        schoolPassword == null && digest == null && !force && !storedPassword.isNullOrBlank()

      // 只能依赖已存密码时，在已标记续期或 token 即将过期的情况下改用学校密码续期。
      val renewalPending = passwordAvailable && (
        status.communityRenewalPending.get() ||
          CommunitySessionPolicy.expiresSoon(currentToken, clock.now())
        )
      // The pending flag is written only when it is not already set, so repeated keepalive calls
      // skip the commit.
      if (renewalPending && !status.communityRenewalPending.get()) {
        account.commit(sessionIdentity) {
          markCommunityRenewalPending(this@DefaultCommunityLoginRepo)
        }
      }

      // 401：被拒的 token 仍是当前 token 时将其清空。
      if (rejectedToken != null && currentToken == rejectedToken && currentToken.isNotBlank()) {
        account.commit(sessionIdentity) {
          clearFakeCookie(this@DefaultCommunityLoginRepo)
          status.communityExpiry.set(0L)
          status.communityRenewalPending.set(false)
        }
        // Blanking the local token makes the usable check below fail, forcing a new login, and the
        // failure handler later receives an empty token.
        currentToken = ""
      }

      // 未强制登录且当前 token 仍可用时直接复用。
      if (!force && CommunitySessionPolicy.usable(currentToken, clock.now())) return@withLock true

      // Stored-password renewal follows the needs-login flag and its own identity retry time,
      // separate from the digest retry time.
      if (renewalPending) {
        if (status.communityNeedsLogin.get()) return@withLock false
        if (clock.now() < status.communityIdentityRetryAt.get()) return@withLock false
      }

      // A non-null pwd selects identity login: an explicit school password always does, and the
      // stored password does only while renewal is pending.
      val pwd = schoolPassword ?: if (renewalPending) storedPassword else null

      // Unforced digest logins respect the needs-login flag and the retry time.
      if (pwd == null && !force) {
        if (status.communityNeedsLogin.get()) return@withLock false
        if (clock.now() < status.communityRetryAt.get()) return@withLock false
      }

      // Digest precedence: the explicit digest, then the stored digest, then the MD5 of the stored
      // password, else an empty string that aborts the login below.
      val passwordDigest = digest
        ?: status.communityPasswordDigest.get().takeIf { it.isNotBlank() }
        ?: storedPassword?.takeIf { it.isNotBlank() }?.let { HashUtils.md5(it) }.orEmpty()
      if (pwd == null && passwordDigest.isBlank()) return@withLock false

      // 学校身份登录与密码摘要登录分别计数。
      val identityLogin = pwd != null
      // Expiry is measured from the start of the request, so a cookie obtained at time t is
      // treated as valid until t plus 24 hours.
      val expiresAt = clock.now() + DAY_MS
      val previousAttempts =
        if (identityLogin) status.communityIdentityAttempts.get()
        else status.communityAttempts.get()
      val nextAttempts =
        if (identityLogin) previousAttempts + 1.coerceAtMost(4)
        else previousAttempts + 1.coerceAtMost(3)
      // The counter and the retry time are stored before the request. A cancelled or
      // crashed attempt therefore still counts toward the backoff.
      account.commit(sessionIdentity) {
        if (identityLogin) status.communityNeedsLogin.set(false)
        updateCommunityRetryState(this@DefaultCommunityLoginRepo, nextAttempts, identityLogin)
      }
      activity.value = CommunityState(connecting = true)
      try {
        try {
          val service = apiManager.api.auth
          val newCookie =
            if (pwd != null) {
              // Passes a check that the account snapshot still matches the current identity into
              // the school login flow.
              service.loginWithSchoolIdentity(identity, pwd) {
                sessionIdentity.ensureSameIdentity(this@DefaultCommunityLoginRepo)
              }
            } else {
              val response = service.login(Body(identity, passwordDigest))
              response.loginBody("BIT101 登录").fakeCookie
            }
          // A null or blank cookie goes through the same failure path as a network error.
          if (newCookie.isNullOrBlank()) throw invalidLoginResponse("BIT101 登录")

          // 请求完成后若已被取消，不再写入新 cookie。
          coroutineContext.ensureActive()
          // Committing with the uid binds the session to it while the reset stores the cookie and
          // digest and clears the counters.
          account.commit(sessionIdentity, identity) {
            resetCommunityLoginState(this@DefaultCommunityLoginRepo, identityLogin, passwordDigest, newCookie, 0L)
            status.communityExpiry.set(expiresAt)
          }
          // Bumping the version makes callers that read it before this attempt finished skip their
          // own login and only test the cookie.
          attemptVersion += 1
          activity.value = CommunityState()
          return@withLock true
        } catch (cause: Exception) {
          val failure = cause.asLoginException("BIT101 登录")
          account.commit(sessionIdentity) {
            // FAILED marks the identity as needing a fresh login. Its counters are cleared
            // instead of backing off, and renewal stays pending only for other failures.
            val dead = failure.result == LoginFailure.FAILED
            if (identityLogin) {
              if (renewalPending) {
                status.communityRenewalPending.set(!dead)
              }
              // Example: an identity login ends in FAILED, so needs-login becomes true and both
              // counter sets are zeroed; unforced digest calls then return false, while an
              // explicit loginWithSchool still proceeds because it does not check the flag.
              status.communityNeedsLogin.set(dead)
              status.communityIdentityAttempts.set(if (dead) 0 else nextAttempts)
              status.communityIdentityRetryAt.set(
                if (dead) 0L else clock.now() + DAY_MS,
              )
              if (dead) {
                status.communityAttempts.set(0)
                status.communityRetryAt.set(0L)
              }
            } else {
              if (dead) status.communityNeedsLogin.set(true)
              status.communityAttempts.set(nextAttempts)
              // A non-FAILED digest failure blocks unforced attempts for 24 hours, and
              // handleCommunityLoginFailure then gets the attempt count and the failure.
              status.communityRetryAt.set(
                if (dead) 0L else clock.now() + DAY_MS,
              )
            }
            // Other failures back off by attempt and by the server's Retry-After.
            if (!dead) {
              handleCommunityLoginFailure(this@DefaultCommunityLoginRepo, nextAttempts, failure, identityLogin, renewalPending, currentToken)
            }
          }
          throw failure
        }
      } catch (cause: Throwable) {
        // connecting=true 只由持有串行锁的 connect 写入；任何异常（含取消）都必须在此复位，
        // 否则 connecting 会一直卡住。
        attemptVersion += 1
        activity.value = CommunityState()
        throw cause
      }
    }
  }

  /**
   * Never returns while the sid flow is active; for a non-blank sid it tries ensureConnected every
   * 30 seconds, and skips the call while offline.
   */
  override suspend fun autoLogin() {
    // 每个 sid 只保留一个守护协程：sid 变化时 collectLatest 取消旧的，sid 为空时不运行。
    status.sid.flow.distinctUntilChanged().collectLatest { sid ->
      if (sid.isBlank()) return@collectLatest
      while (currentCoroutineContext().isActive) {
        if (network.isOnline()) {
          ensureConnected()
        }
        delay(KEEPALIVE_MS)
      }
    }
  }
}
