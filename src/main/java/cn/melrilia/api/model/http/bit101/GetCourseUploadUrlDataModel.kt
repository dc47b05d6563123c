/*
 * Response shape holding an upload url paired with an integer id.
 */
package cn.melrilia.api.model.http.bit101

class GetCourseUploadUrlDataModel private constructor() {

    data class Response(
        val url: String,
        val id: Int,
    )
}
