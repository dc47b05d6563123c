/*
 * Immutable connection snapshot whose defaults describe a disconnected, idle state.
 */
package cn.melrilia.android.data.repo.base

data class CommunityState(
    val connected: Boolean = false,
    val connecting: Boolean = false,
    val message: String = "BIT101 尚未连接",
    val retryAt: Long = 0L
)
