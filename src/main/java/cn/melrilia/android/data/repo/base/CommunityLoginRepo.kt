/*
 * Contract for a community login repository: a state Flow plus suspending connect, login and
 * token-refresh calls, where refresh returns a nullable string.
 */
package cn.melrilia.android.data.repo.base

import kotlinx.coroutines.flow.Flow

interface CommunityLoginRepo {
    val state: Flow<CommunityState>
    suspend fun ensureConnected(force: Boolean = false): Boolean
    suspend fun autoLogin()
    suspend fun login(username: String, password: String)
    suspend fun loginWithSchool(username: String, password: String, force: Boolean = true)
    suspend fun refresh(account: String, rejectedToken: String): String?
}
