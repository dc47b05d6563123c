package cn.melrilia.api.model.http.bit101

class PostPostersDataModel private constructor() {
    /**
     * Also the body of an edit. imageMids are mids of uploaded images, in display order.
     */
    data class Body(
        val title: String,
        val text: String,
        val imageMids: List<String>,
        val anonymous: Boolean,
        val public: Boolean,
        val claimId: Int
    )

    data class Response(
        val id: Int
    )
}
