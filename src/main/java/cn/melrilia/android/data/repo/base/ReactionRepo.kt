package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.common.Comment
import cn.melrilia.api.model.http.bit101.GetCommentsDataModel
import cn.melrilia.api.model.http.bit101.PostLikeDataModel

interface ReactionRepo {
    suspend fun getPosterComments(id: Long, page: Int = 0): GetCommentsDataModel.Response
    suspend fun getCommentReplies(id: Long, page: Int = 0): GetCommentsDataModel.Response
    suspend fun commentPoster(id: Long, text: String, anonymous: Boolean, imageMids: List<String> = emptyList()): Comment
    /**
     * Replies under the comment id; replyUid is the user answered, 0 for none.
     */
    suspend fun replyComment(
        id: Long,
        text: String,
        anonymous: Boolean,
        replyUid: Int = 0,
        imageMids: List<String> = emptyList(),
    ): Comment
    suspend fun deleteComment(id: Long)
    /**
     * Both like calls toggle the viewer's like and answer the new state and count.
     */
    suspend fun likePoster(id: Long): PostLikeDataModel.Response
    suspend fun likeComment(id: Long): PostLikeDataModel.Response
}
