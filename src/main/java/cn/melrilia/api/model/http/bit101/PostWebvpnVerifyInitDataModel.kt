package cn.melrilia.api.model.http.bit101

class PostWebvpnVerifyInitDataModel private constructor() {
    data class Body(
        val sid: String
    )

    /**
     * salt is the Base64 AES key for the password; a non-blank captcha means one must be solved.
     */
    data class Response(
        val salt: String,
        val execution: String,
        val cookie: String,
        val captcha: String
    )
}
