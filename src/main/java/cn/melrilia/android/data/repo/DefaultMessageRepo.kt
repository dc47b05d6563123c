/*
 * Passes message queries straight to the message service, which is read from apiManager on each
 * call.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.MessageRepo
import javax.inject.Inject

class DefaultMessageRepo @Inject constructor(
    private val apiManager: APIManager,
) : MessageRepo {
    private val service get() = apiManager.api.message

    /**
     * Returns only the unreadNum field of the response.
     */
    override suspend fun getUnreadMessageCount() = service.getUnreadMessageNumber().unreadNum

    override suspend fun getSeparateUnreadMessageCount() = service.getSeparateUnreadMessageNumber()

    /**
     * lastID is forwarded as given, including null.
     */
    override suspend fun getMessages(type: String, lastID: Int?) = service.getMessages(type, lastID)
}
