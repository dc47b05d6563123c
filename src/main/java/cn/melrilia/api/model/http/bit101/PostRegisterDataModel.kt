package cn.melrilia.api.model.http.bit101

class PostRegisterDataModel private constructor() {
    /**
     * password is the MD5 digest that later digest logins send; token and code come from the
     * school identity check.
     */
    data class Body(
        val password: String,
        val token: String,
        val code: String,
        val machine: Boolean
    )

    data class Response(
        val fakeCookie: String
    )
}
