/*
 * Overwrites repo.status.fakeCookie with an empty string.
 */
package cn.melrilia.android.data.repo

/** 清空社区凭据。 */
internal suspend fun clearFakeCookie(repo: DefaultCommunityLoginRepo) {
    repo.status.fakeCookie.set("")
}
