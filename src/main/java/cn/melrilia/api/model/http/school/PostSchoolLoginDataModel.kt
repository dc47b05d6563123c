/*
 * Holds the HTML returned by a login post and whether it succeeded.
 */
package cn.melrilia.api.model.http.school

class PostSchoolLoginDataModel {
    data class Response(
        val html: String,
        val success:Boolean
    )
}
