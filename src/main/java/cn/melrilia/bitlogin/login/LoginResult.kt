package cn.melrilia.bitlogin.login

/**
 * callback 为带 ticket 的回调地址，调用方访问它以建立目标服务的会话。
 */
data class LoginResult(val callback: String)
