/*
 * Response shape for messages: a list of items, each with a sending User, text, linked objects and
 * update time.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.UniqueData
import cn.melrilia.api.model.common.User

class GetMessagesDataModel private constructor() {
    class Response : ArrayList<ResponseItem>()
    /**
     * Its Int id overrides the id that UniqueData declares.
     */
    data class ResponseItem(
        val fromUser: User,
        override val id: Int,
        val linkObj: String,
        val obj: String,
        val text: String,
        val updateTime: String
    ) : UniqueData
}
