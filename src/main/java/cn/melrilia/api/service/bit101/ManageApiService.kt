/*
 * Filing reports: read the report reasons first, then post a report whose typeId is one of their
 * ids.
 */
package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.http.bit101.GetReportTypesDataModel
import cn.melrilia.api.model.http.bit101.PostReportDataModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ManageApiService {
    @GET("manage/report_types")
    suspend fun getReportTypes(): GetReportTypesDataModel.Response

    @POST("manage/reports")
    suspend fun postReport(@Body body: PostReportDataModel.Body)
}
