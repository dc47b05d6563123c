/*
 * Holds the answer shape for fetching one poster by id; the private constructor leaves the outer
 * class as a namespace only, so the nested Response is the one type callers use.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.Claim
import cn.melrilia.api.model.common.Image
import cn.melrilia.api.model.common.User

class GetPosterDataModel private constructor() {
    /**
     * One poster with the viewer's like and whether the viewer wrote it (own).
     */
    data class Response(
        val id: Int,
        val title: String,
        val text: String,
        val images: List<Image>,
        val user: User,
        val anonymous: Boolean,
        val public: Boolean,
        val claim: Claim,
        val like: Boolean,
        val likeNum: Int,
        val commentNum: Int,
        val createTime: String,
        val editTime: String,
        val own: Boolean
    )
}
