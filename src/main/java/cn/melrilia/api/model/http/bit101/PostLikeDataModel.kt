package cn.melrilia.api.model.http.bit101

class PostLikeDataModel private constructor() {
    /**
     * Toggles the viewer's like of obj ("poster12", "comment34").
     */
    data class Body(
        val obj: String
    )

    data class Response(
        val like: Boolean,
        val likeNum: Int
    )
}
