package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.User

class GetUserInfoDataModel private constructor() {
    /**
     * following: the viewer follows user; follower: user follows the viewer; own: user is the
     * viewer; hidden: the viewer hides user's posters.
     */
    data class Response(
        val user: User,
        val followerNum: Int,
        val followingNum: Int,
        val following: Boolean,
        val follower: Boolean,
        val own: Boolean,
        val hidden: Boolean
    )
}
