/*
 * Maps gallery operations onto the poster service. Tab listing, search and per-user listing share
 * one getPosters endpoint, chosen by its mode string. Create and edit build the same request body.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.api.model.http.bit101.PostPostersDataModel
import javax.inject.Inject

@Suppress("UNUSED_PARAMETER")
class DefaultPosterRepo @Inject constructor(
    private val apiManager: APIManager,
    gallerySettings: GallerySettings,
) : PosterRepo {
    private val service get() = apiManager.api.poster

    override suspend fun getPosters(mode: String, page: Int) = service.getPosters(mode, page)

    /**
     * Search is getPosters with mode "search", plus the query, order and filter as named
     * arguments.
     */
    override suspend fun searchPosters(search: String, order: String, filter: Int, page: Int) =
        service.getPosters("search", page, search = search, order = order, filter = filter)

    /**
     * uid is narrowed with Long.toInt, which keeps only its low 32 bits.
     */
    override suspend fun getUserPosters(uid: Long, page: Int) = service.getPosters("user", page, uid = uid.toInt())

    override suspend fun getPoster(id: Long) = service.getPoster(id)

    override suspend fun getClaims() = service.getClaims()

    /**
     * Returns the new poster's id taken from the response, widened to Long.
     */
    override suspend fun postPoster(
        title: String,
        text: String,
        imageMids: List<String>,
        anonymous: Boolean,
        public: Boolean,
        claimId: Int,
    ): Long = service.postPoster(PostPostersDataModel.Body(title, text, imageMids, anonymous, public, claimId)).id.toLong()

    /**
     * Sends the complete body to putPoster for the given id, not just the changed fields.
     */
    override suspend fun editPoster(
        id: Long,
        title: String,
        text: String,
        imageMids: List<String>,
        anonymous: Boolean,
        public: Boolean,
        claimId: Int,
    ) = service.putPoster(id, PostPostersDataModel.Body(title, text, imageMids, anonymous, public, claimId))

    /**
     * The poster is named by its bare id here, not by a prefixed key.
     */
    override suspend fun deletePoster(id: Long) = service.deletePoster(id)
}
