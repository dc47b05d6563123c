package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.http.bit101.GetMessagesDataModel
import cn.melrilia.api.model.http.bit101.GetMessagesNumberDataModel
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The viewer's messages. type is "like", "comment", "follow" or "system"; getMessages answers the
 * newest ones below lastId and marks them read.
 */
interface MessageApiService {
    @GET("messages")
    suspend fun getMessages(@Query("type") type: String, @Query("last_id") lastId: Int? = null): GetMessagesDataModel.Response

    @GET("messages/unread_num")
    suspend fun getUnreadMessageNumber(): GetMessagesNumberDataModel.Response

    @GET("messages/unread_nums")
    suspend fun getSeparateUnreadMessageNumber(): GetSeparateMessagesNumberDataModel.Response
}
