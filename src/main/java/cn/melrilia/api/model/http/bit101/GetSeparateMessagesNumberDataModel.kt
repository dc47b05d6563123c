package cn.melrilia.api.model.http.bit101

class GetSeparateMessagesNumberDataModel private constructor() {
    /**
     * Unread messages per type; the types are the ones getMessages takes.
     */
    data class Response(
        val comment: Int,
        val follow: Int,
        val like: Int,
        val system: Int
    )
}
