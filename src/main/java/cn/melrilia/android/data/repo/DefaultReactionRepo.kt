/*
 * Comments, replies and likes all target a prefixed object key. A reply is a comment posted on the
 * "comment" key, so the same getComments and postComment calls serve both levels.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.ReactionRepo
import cn.melrilia.api.model.http.bit101.PostCommentDataModel
import cn.melrilia.api.model.http.bit101.PostLikeDataModel
import javax.inject.Inject

/**
 * Comments and likes name their object as "poster12" or "comment34".
 */
class DefaultReactionRepo @Inject constructor(
    private val apiManager: APIManager,
) : ReactionRepo {
    private val service get() = apiManager.api.reaction

    override suspend fun getPosterComments(id: Long, page: Int) = service.getComments("poster$id", page)

    override suspend fun getCommentReplies(id: Long, page: Int) = service.getComments("comment$id", page)

    /**
     * Top-level comments send replyUid 0, the value the interface documents as answering no one.
     */
    override suspend fun commentPoster(id: Long, text: String, anonymous: Boolean, imageMids: List<String>) =
        service.postComment(PostCommentDataModel.Body("poster$id", text, anonymous, 0, imageMids))

    override suspend fun replyComment(id: Long, text: String, anonymous: Boolean, replyUid: Int, imageMids: List<String>) =
        service.postComment(PostCommentDataModel.Body("comment$id", text, anonymous, replyUid, imageMids))

    /**
     * deleteComment takes the bare numeric id, unlike the keyed calls around it.
     */
    override suspend fun deleteComment(id: Long) = service.deleteComment(id)

    override suspend fun likePoster(id: Long) = service.like(PostLikeDataModel.Body("poster$id"))

    override suspend fun likeComment(id: Long) = service.like(PostLikeDataModel.Body("comment$id"))
}
