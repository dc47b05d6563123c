/*
 * Request body for the first login step, carrying only the student ID.
 */
package cn.melrilia.android.net.bit101

data class WebvpnVerifyInitRequest(
    val sid: String
)
