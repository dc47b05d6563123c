/*
 * Wraps the user endpoints: reading and editing info, and two relations kept as path pairs where
 * POST adds and DELETE removes, so follow and unfollow, hide and unhide differ only in method.
 */
package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.http.bit101.GetFollowersDataModel
import cn.melrilia.api.model.http.bit101.GetFollowingsDataModel
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel
import cn.melrilia.api.model.http.bit101.PutUserInfoDataModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Users. getUserInfo(0) is the viewer, -1 the anonymous user; the follow lists are the viewer's.
 */
interface UserApiService {
    @GET("user/info/{id}")
    suspend fun getUserInfo(@Path("id") id: Long = 0): GetUserInfoDataModel.Response

    @PUT("user/info")
    suspend fun putUserInfo(@Body body: PutUserInfoDataModel.Body)

    @POST("user/follow/{id}")
    suspend fun follow(@Path("id") id: Long)

    @DELETE("user/follow/{id}")
    suspend fun unfollow(@Path("id") id: Long)

    /**
     * Its state shows up as hidden in getUserInfo's answer, as following does for follow.
     */
    @POST("user/hide/{id}")
    suspend fun hide(@Path("id") id: Long)

    @DELETE("user/hide/{id}")
    suspend fun unhide(@Path("id") id: Long)

    /**
     * Only a page is passed, so no other user's lists can be requested; the default page is 0.
     */
    @GET("user/followings")
    suspend fun getFollowings(@Query("page") page: Int = 0): GetFollowingsDataModel.Response

    @GET("user/followers")
    suspend fun getFollowers(@Query("page") page: Int = 0): GetFollowersDataModel.Response
}
