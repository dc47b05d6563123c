/*
 * Records a renewal attempt: the backoff is computed with no retryAfter hint and saved as the
 * shared retry time.
 */
package cn.melrilia.android.data.repo

/** 写入续期退避时间和尝试次数。 */
internal suspend fun updateCommunityRetryState(
    repo: DefaultCommunityLoginRepo,
    attempt: Int,
    usesIdentity: Boolean,
) {
    val retryAt = CommunitySessionPolicy.retryAt(repo.clock.now(), attempt, null, usesIdentity)
    repo.status.communityRetryAt.set(retryAt)
    // Identity mode also gets its own retry time; each mode counts attempts separately.
    if (usesIdentity) {
        repo.status.communityIdentityAttempts.set(attempt)
        repo.status.communityIdentityRetryAt.set(retryAt)
    } else {
        repo.status.communityAttempts.set(attempt)
    }
}
