/*
 * Holds a phone number, its masked form and a purpose, as passed to onSmsCode.
 */
package cn.melrilia.api.model.common

data class SmsCodeRequest(
    val phone: String,
    val maskedPhone: String,
    val purpose: String
)
