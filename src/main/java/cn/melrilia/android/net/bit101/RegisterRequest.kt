/*
 * Register request body that loginBIT101 fills from the verify response and the password hash.
 */
package cn.melrilia.android.net.bit101

data class RegisterRequest(
    val password: String,
    val token: String,
    val code: String,
    val login_mode: Boolean
)
