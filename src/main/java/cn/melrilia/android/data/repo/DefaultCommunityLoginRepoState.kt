/*
 * Builds an updated copy of the community state from session usability, the connecting flag,
 * manual-login mode and retry delay.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.repo.base.CommunityState

internal suspend fun applyCommunityState(
    session: String,
    retryMillis: Long,
    manualLogin: Boolean,
    state: CommunityState,
    now: Long,
): CommunityState {
    val usable = CommunitySessionPolicy.usable(session, now)
    // Branches are checked in order, so a usable session wins even while connecting is set, and a
    // positive retry delay matters only when no earlier branch matches.
    val message = when {
        usable -> "BIT101 已连接"
        state.connecting -> "正在连接 BIT101"
        manualLogin -> "请手动登录 BIT101"
        retryMillis > 0L -> "BIT101 暂未连接，将在前台自动重试"
        else -> "BIT101 尚未连接，不影响校园功能"
    }
    return state.copy(
        connected = usable,
        message = message,
        retryAt = retryMillis,
    )
}
