/*
 * Sets the communityRenewalPending flag in repo.status to true.
 */
package cn.melrilia.android.data.repo

/** 标记社区续期待处理。 */
internal suspend fun markCommunityRenewalPending(repo: DefaultCommunityLoginRepo) {
    repo.status.communityRenewalPending.set(true)
}
