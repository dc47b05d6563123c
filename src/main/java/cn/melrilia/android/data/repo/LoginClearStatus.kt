/*
 * Suspending step that clears the repository's shared login status each time it is invoked.
 */
package cn.melrilia.android.data.repo

/**
 * 清除登录状态。
 */
internal class LoginClearStatus(private val repo: DefaultLoginRepo) {
    suspend operator fun invoke() {
        repo.loginStatus.clear()
    }
}
