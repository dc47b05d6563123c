package cn.melrilia.api.model.common

import cn.melrilia.api.model.UniqueData

/**
 * A comment on obj ("poster12") or a reply under a comment (obj "comment34"). sub holds the first
 * replies of a comment on a poster, commentNum counts all of them; replyUser is the user a reply
 * answers, if any.
 */
data class Comment(
    override val id: Int,
    val obj: String,
    val text: String,
    val images: List<Image>,
    val user: User,
    val replyUser: User?,
    val createTime: String,
    val likeNum: Int,
    val like: Boolean,
    val commentNum: Int,
    val sub: List<Comment>,
    val own: Boolean
) : UniqueData
