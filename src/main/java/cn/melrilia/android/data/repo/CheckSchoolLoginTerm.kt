/*
 * Asks the school API for the current term, sending the session's cookies and webVpn flag.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.SchoolCookieStore

/**
 * 检测学校登录状态，获取当前学期。
 *
 * @param repo 持有此次登录流程的仓库引用。
 */
internal class CheckSchoolLoginTerm(private val repo: DefaultLoginRepo) {
    suspend operator fun invoke(): String {
        // Both arguments come from the repository's shared login status and are read again on
        // every call.
        return repo.api.schoolJxzxehall.getCurrentTerm(
            SchoolCookieStore.snapshot(repo.loginStatus.cookieManager.cookieStore),
            repo.loginStatus.webVpn.get()
        )
    }
}
