/*
 * Wraps the poster endpoints: list pages with getPosters, read one by id, create with postPoster,
 * then edit or delete by the id it returns; getClaims gives the claims whose ids go into a body's
 * claimId.
 */
package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.http.bit101.GetClaimDataModel
import cn.melrilia.api.model.http.bit101.GetPosterDataModel
import cn.melrilia.api.model.http.bit101.GetPostersDataModel
import cn.melrilia.api.model.http.bit101.PostPostersDataModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Posters. mode of getPosters: "newest", "hot", "follow", "search" (with search, order "new" or
 * "like", filter from PostersFilter) or "user" (with uid). Pages start at 0.
 */
interface PosterApiService {
    /**
     * Retrofit leaves null query parameters out of the URL, so only the ones a mode needs reach
     * the server.
     */
    @GET("posters")
    suspend fun getPosters(
        @Query("mode") mode: String,
        @Query("page") page: Int = 0,
        @Query("search") search: String? = null,
        @Query("order") order: String? = null,
        @Query("filter") filter: Int? = null,
        @Query("uid") uid: Int? = null,
    ): GetPostersDataModel.Response

    @GET("posters/{id}")
    suspend fun getPoster(@Path("id") id: Long): GetPosterDataModel.Response

    @POST("posters")
    suspend fun postPoster(@Body body: PostPostersDataModel.Body): PostPostersDataModel.Response

    /**
     * Takes the same body as postPoster, so an edit resends every field, not only the changed
     * ones.
     */
    @PUT("posters/{id}")
    suspend fun putPoster(@Path("id") id: Long, @Body body: PostPostersDataModel.Body)

    @DELETE("posters/{id}")
    suspend fun deletePoster(@Path("id") id: Long)

    @GET("posters/claims")
    suspend fun getClaims(): GetClaimDataModel.Response
}
