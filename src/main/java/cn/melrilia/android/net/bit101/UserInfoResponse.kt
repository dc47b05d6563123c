/*
 * Carries one user's profile data, with numeric id and level fields.
 */
package cn.melrilia.android.net.bit101

data class UserInfoResponse(
    val id: Int,
    val create_time: String,
    val nickname: String,
    val avatar: String,
    val motto: String,
    val level: Int
)
