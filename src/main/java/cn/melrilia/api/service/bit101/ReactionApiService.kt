package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.common.Comment
import cn.melrilia.api.model.http.bit101.GetCommentsDataModel
import cn.melrilia.api.model.http.bit101.PostCommentDataModel
import cn.melrilia.api.model.http.bit101.PostLikeDataModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Comments and likes. getComments lists the comments of a poster (obj "poster12") or the replies
 * under a comment (obj "comment34"), oldest first.
 */
interface ReactionApiService {
    @GET("reaction/comments")
    suspend fun getComments(@Query("obj") obj: String, @Query("page") page: Int = 0): GetCommentsDataModel.Response

    @POST("reaction/comments")
    suspend fun postComment(@Body body: PostCommentDataModel.Body): Comment

    @DELETE("reaction/comments/{id}")
    suspend fun deleteComment(@Path("id") id: Long)

    @POST("reaction/like")
    suspend fun like(@Body body: PostLikeDataModel.Body): PostLikeDataModel.Response
}
