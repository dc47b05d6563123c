/*
 * Suspending logout step that empties the login status held by the given repository.
 */
package cn.melrilia.android.data.repo

/**
 * 登出时清除登录状态。
 *
 * @param repo 持有此次登出流程的仓库引用。
 */
internal class LogoutClearStatus(private val repo: DefaultLoginRepo) {
    suspend operator fun invoke() {
        repo.loginStatus.clear()
    }
}
