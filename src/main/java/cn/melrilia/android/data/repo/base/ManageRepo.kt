/*
 * Suspending calls to list report types and to report a comment or poster with a type id and text.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.common.ReportType

interface ManageRepo {
    suspend fun getReportTypes(): List<ReportType>
    suspend fun reportComment(id: Long, typeId: Long, text: String)
    suspend fun reportPoster(id: Long, typeId: Long, text: String)
}
