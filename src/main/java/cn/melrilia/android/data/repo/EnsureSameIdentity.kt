/*
 * Lets a suspended caller bail out: checks cancellation first, then throws CancellationException
 * when repo.account.identity() no longer equals the receiver.
 */
package cn.melrilia.android.data.repo

import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** 确认当前账号未切换，否则取消。 */
internal suspend fun AccountSession.Identity.ensureSameIdentity(repo: DefaultCommunityLoginRepo) {
    currentCoroutineContext().ensureActive()
    if (this != repo.account.identity()) throw CancellationException("账号已切换")
}
