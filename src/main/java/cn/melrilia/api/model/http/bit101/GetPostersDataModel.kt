package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.UniqueData
import cn.melrilia.api.model.common.Image
import cn.melrilia.api.model.common.User

class GetPostersDataModel private constructor() {
    class Response : ArrayList<ResponseItem>()

    /**
     * A poster in a list; an anonymous poster's user is the one with id -1.
     */
    data class ResponseItem(
        override val id: Int,
        val title: String,
        val text: String,
        val images: List<Image>,
        val user: User,
        val likeNum: Int,
        val commentNum: Int,
        val public: Boolean,
        val editTime: String
    ) : UniqueData
}
