/*
 * Response shape holding a single count of unread messages.
 */
package cn.melrilia.api.model.http.bit101

class GetMessagesNumberDataModel private constructor() {
    data class Response(
        val unreadNum: Int
    )
}
