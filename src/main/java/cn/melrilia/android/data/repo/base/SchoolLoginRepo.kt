/*
 * Declares school sign-in, reconnection and logout, plus a wrapper that runs school calls under a
 * live session.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.common.SmsCodeHandler

/**
 * 学校登录与会话：登录后 Cookie 存入登录状态；withSchoolSession 在会话失效时重新登录并重试一次。
 */
interface SchoolLoginRepo {
    suspend fun login(username: String, password: String, smsCodeHandler: SmsCodeHandler): SchoolConnectionResult
    /** 以保存的学号与密码重新登录。 */
    suspend fun reconnect(): SchoolConnectionResult
    suspend fun logout()
    suspend fun <T> withSchoolSession(operation: suspend () -> T): T
}
