/*
 * Forwards profile, follow and hide calls to the user service unchanged. The service is read from
 * apiManager on every call.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.UserRepo
import cn.melrilia.api.model.http.bit101.PutUserInfoDataModel
import javax.inject.Inject

class DefaultUserRepo @Inject constructor(
    private val apiManager: APIManager,
) : UserRepo {
    private val service get() = apiManager.api.user

    override suspend fun getUserInfo(id: Long) = service.getUserInfo(id)

    /**
     * Null fields go into the body as null, which the interface documents as keeping the current
     * value.
     */
    override suspend fun updateUserInfo(nickname: String?, avatarMid: String?, motto: String?) =
        service.putUserInfo(PutUserInfoDataModel.Body(nickname, avatarMid, motto))

    override suspend fun follow(id: Long) = service.follow(id)

    override suspend fun unfollow(id: Long) = service.unfollow(id)

    override suspend fun hide(id: Long) = service.hide(id)

    override suspend fun unhide(id: Long) = service.unhide(id)

    override suspend fun getFollowings(page: Int) = service.getFollowings(page)

    override suspend fun getFollowers(page: Int) = service.getFollowers(page)
}
