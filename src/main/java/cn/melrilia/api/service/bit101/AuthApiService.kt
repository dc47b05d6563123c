package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.http.bit101.PostLoginDataModel
import cn.melrilia.api.model.http.bit101.PostRegisterDataModel
import cn.melrilia.api.model.http.bit101.PostWebvpnVerifyDataModel
import cn.melrilia.api.model.http.bit101.PostWebvpnVerifyInitDataModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Community sign-in: a password-digest login, or a school identity check (init, verify) followed by
 * register. Each answers with the raw Response, so callers can read the status and Retry-After.
 */
interface AuthApiService {
    @POST("user/login")
    suspend fun login(@Body body: PostLoginDataModel.Body): Response<PostLoginDataModel.Response>

    @POST("user/webvpn_verify_init")
    suspend fun webVpnVerifyInit(
        @Body body: PostWebvpnVerifyInitDataModel.Body
    ): Response<PostWebvpnVerifyInitDataModel.Response>

    @POST("user/webvpn_verify")
    suspend fun webVpnVerify(
        @Body body: PostWebvpnVerifyDataModel.Body
    ): Response<PostWebvpnVerifyDataModel.Response>

    @POST("user/register")
    suspend fun register(@Body body: PostRegisterDataModel.Body): Response<PostRegisterDataModel.Response>
}
