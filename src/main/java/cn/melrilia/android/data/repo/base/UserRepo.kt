package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.http.bit101.GetFollowersDataModel
import cn.melrilia.api.model.http.bit101.GetFollowingsDataModel
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel

interface UserRepo {
    /**
     * id 0 is the signed-in user.
     */
    suspend fun getUserInfo(id: Long = 0): GetUserInfoDataModel.Response
    /**
     * A null field keeps its current value.
     */
    suspend fun updateUserInfo(nickname: String? = null, avatarMid: String? = null, motto: String? = null)
    suspend fun follow(id: Long)
    suspend fun unfollow(id: Long)
    suspend fun hide(id: Long)
    suspend fun unhide(id: Long)
    /**
     * The signed-in user's followings and followers.
     */
    suspend fun getFollowings(page: Int = 0): GetFollowingsDataModel.Response
    suspend fun getFollowers(page: Int = 0): GetFollowersDataModel.Response
}
