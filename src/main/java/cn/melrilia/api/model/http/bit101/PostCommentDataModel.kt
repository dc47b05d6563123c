package cn.melrilia.api.model.http.bit101

class PostCommentDataModel private constructor() {
    /**
     * obj is the poster ("poster12") or the comment replied under ("comment34"); replyUid 0 answers
     * no one. The answer is the new Comment.
     */
    data class Body(
        val obj: String,
        val text: String,
        val anonymous: Boolean,
        val replyUid: Int,
        val imageMids: List<String>
    )
}
