package cn.melrilia.api.model.http.bit101

class PostWebvpnVerifyDataModel private constructor() {
    /**
     * password is encrypted with the salt of the init step; execution, cookie and salt are that
     * step's answer.
     */
    data class Body(
        val sid: String,
        val password: String,
        val execution: String,
        val cookie: String,
        val salt: String,
        val captcha: String
    )

    /**
     * Proof of the verified school identity, taken by register.
     */
    data class Response(
        val token: String,
        val code: String
    )
}
