/*
 * Callable step that empties the login status shared through the given repository.
 */
package cn.melrilia.android.data.repo

/**
 * 清除登录状态。
 *
 * @param repo 持有此次登录流程的仓库引用。
 */
internal class CheckLoginClearStatus(private val repo: DefaultLoginRepo) {
    suspend operator fun invoke() {
        repo.loginStatus.clear()
    }
}
