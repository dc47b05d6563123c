package cn.melrilia.api.model.http.bit101

class PostLoginDataModel private constructor() {
    /**
     * password is the MD5 digest of the password, never the password itself.
     */
    data class Body(
        val sid: String,
        val password: String
    )

    data class Response(
        val fakeCookie: String
    )
}
