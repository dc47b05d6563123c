/*
 * Suspending callback that is given an SmsCodeRequest and must return a String.
 */
package cn.melrilia.api.model.common

interface SmsCodeHandler {
    suspend fun onSmsCode(request: SmsCodeRequest): String
}
