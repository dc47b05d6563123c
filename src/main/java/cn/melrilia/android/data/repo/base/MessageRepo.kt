/*
 * Suspending calls for the total unread message count, per-category unread counts, and messages of
 * a given type, optionally starting from lastID.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.http.bit101.GetMessagesDataModel
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel

interface MessageRepo {
    suspend fun getUnreadMessageCount(): Int
    suspend fun getSeparateUnreadMessageCount(): GetSeparateMessagesNumberDataModel.Response
    suspend fun getMessages(type: String, lastID: Int? = null): GetMessagesDataModel.Response
}
