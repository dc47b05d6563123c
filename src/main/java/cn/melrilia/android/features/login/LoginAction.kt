/*
 * Pairs a login button's label with its credentials callback.
 */
package cn.melrilia.android.features.login

data class LoginAction(
    val label: String,
    val onClick: (username: String, password: String) -> Unit
)
