/*
 * Applies a successful renewal: saves the new token, clears the flags and both attempt counters,
 * and resets the general retry time to 0.
 */
package cn.melrilia.android.data.repo

/** 续期成功后保存新凭据并清理失败计数。 */
internal suspend fun resetCommunityLoginState(
    repo: DefaultCommunityLoginRepo,
    usesIdentity: Boolean,
    passwordDigest: String,
    newToken: String,
    identityRetryAt: Long,
) {
    if (!usesIdentity) repo.status.communityPasswordDigest.set(passwordDigest)
    repo.status.fakeCookie.set(newToken)
    repo.status.communityNeedsLogin.set(false)
    repo.status.communityRenewalPending.set(false)
    // Identity renewals store identityRetryAt as is; others keep the earlier time, e.g. stored 500
    // and new 300 gives 300.
    repo.status.communityIdentityRetryAt.set(
        if (usesIdentity) identityRetryAt
        else minOf(repo.status.communityIdentityRetryAt.get(), identityRetryAt),
    )
    repo.status.communityIdentityAttempts.set(0)
    repo.status.communityAttempts.set(0)
    repo.status.communityRetryAt.set(0L)
}
