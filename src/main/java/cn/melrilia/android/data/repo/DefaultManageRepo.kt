/*
 * Sends user reports to the manage service and fetches the list of report types. The reported
 * object is named by a prefixed string key.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.ManageRepo
import cn.melrilia.api.model.http.bit101.PostReportDataModel
import javax.inject.Inject

class DefaultManageRepo @Inject constructor(
    private val apiManager: APIManager,
) : ManageRepo {
    private val service get() = apiManager.api.manage

    override suspend fun getReportTypes() = service.getReportTypes()

    /**
     * Comment 42 is reported as "comment42"; posters use the "poster" prefix in the same way.
     */
    override suspend fun reportComment(id: Long, typeId: Long, text: String) =
        service.postReport(PostReportDataModel.Body("comment$id", typeId, text))

    override suspend fun reportPoster(id: Long, typeId: Long, text: String) =
        service.postReport(PostReportDataModel.Body("poster$id", typeId, text))
}
