package cn.melrilia.api.service.app

import cn.melrilia.api.model.http.app.GetVersionDataModel
import retrofit2.http.GET

/**
 * The newest version of the app and the oldest one still supported.
 */
interface VersionApiService {
    @GET("version")
    suspend fun getVersion(): GetVersionDataModel.Response
}
