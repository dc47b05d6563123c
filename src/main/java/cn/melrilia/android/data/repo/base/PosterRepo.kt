package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.http.bit101.GetClaimDataModel
import cn.melrilia.api.model.http.bit101.GetPosterDataModel
import cn.melrilia.api.model.http.bit101.GetPostersDataModel

interface PosterRepo {
    /**
     * mode is a gallery tab: "newest", "hot" or "follow". Pages start at 0.
     */
    suspend fun getPosters(mode: String, page: Int = 0): GetPostersDataModel.Response
    suspend fun searchPosters(search: String, order: String, filter: Int, page: Int = 0): GetPostersDataModel.Response
    suspend fun getUserPosters(uid: Long, page: Int = 0): GetPostersDataModel.Response
    suspend fun getPoster(id: Long): GetPosterDataModel.Response
    suspend fun getClaims(): GetClaimDataModel.Response
    /**
     * Writes a new poster and returns its id; imageMids are the mids of uploaded images.
     */
    suspend fun postPoster(
        title: String,
        text: String,
        imageMids: List<String>,
        anonymous: Boolean,
        public: Boolean,
        claimId: Int,
    ): Long
    suspend fun editPoster(
        id: Long,
        title: String,
        text: String,
        imageMids: List<String>,
        anonymous: Boolean,
        public: Boolean,
        claimId: Int,
    )
    suspend fun deletePoster(id: Long)
}
