/*
 * Categories that the login error mapping assigns to each LoginException.
 */
package cn.melrilia.android.data.repo.base

enum class LoginFailure {
    NEEDS_INTERACTIVE,
    TRANSIENT,
    FAILED,
    ERROR
}
