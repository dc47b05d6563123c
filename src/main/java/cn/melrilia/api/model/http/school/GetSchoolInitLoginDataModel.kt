/*
 * Carries login page HTML, nullable salt and execution strings, and an ifLogin flag.
 */
package cn.melrilia.api.model.http.school

class GetSchoolInitLoginDataModel {
    data class Response(
        val html: String,
        val salt: String?,
        val execution: String?,
        val ifLogin:Boolean
    )
}
