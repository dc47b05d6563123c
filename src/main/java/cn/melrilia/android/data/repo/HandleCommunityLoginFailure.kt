/*
 * Records a failed renewal: stores a backoff time built from the attempt and failure.retryAfter,
 * and may flag that a new login is needed.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.android.data.repo.base.LoginFailure

/** 续期失败后写入退避时间，并在需要时标记重新登录。 */
internal suspend fun handleCommunityLoginFailure(
    repo: DefaultCommunityLoginRepo,
    attempt: Int,
    failure: LoginException,
    usesIdentity: Boolean,
    renewIdentity: Boolean,
    token: String,
) {
    val retryAt = CommunitySessionPolicy.retryAt(repo.clock.now(), attempt, failure.retryAfter, usesIdentity)
    repo.status.communityRetryAt.set(retryAt)
    if (usesIdentity) repo.status.communityIdentityRetryAt.set(retryAt)
    if (renewIdentity && failure.result in listOf(LoginFailure.NEEDS_INTERACTIVE, LoginFailure.FAILED)) {
        repo.status.communityNeedsLogin.set(true)
    }
    // For non-identity renewals, a 400, 401 or 403 forces login only when the current token is no
    // longer usable now.
    if (!usesIdentity && failure.statusCode in listOf(400, 401, 403) &&
        !CommunitySessionPolicy.usable(token, repo.clock.now())
    ) repo.status.communityNeedsLogin.set(true)
}
