/*
 * Response shape for bans: a list of items, each with an id, a time and a User.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.User

class GetBansDataModel private constructor() {
    class Response : ArrayList<ResponseItem>()
    data class ResponseItem(
        val id: String,
        val time: String,
        val user: User
    )
}
