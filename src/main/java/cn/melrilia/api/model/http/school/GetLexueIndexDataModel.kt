/*
 * Holds the raw HTML of a Lexue index page along with a nullable sesskey.
 */
package cn.melrilia.api.model.http.school

class GetLexueIndexDataModel {
    data class Response(
        val html: String,
        val sesskey: String?
    )
}
