/*
 * Register response whose fake_cookie loginBIT101 stores in DataStore after a successful login.
 */
package cn.melrilia.android.net.bit101

data class RegisterResponse(
    val fake_cookie: String
)
