/*
 * Holds the report form: the report types, requested once at construction, the chosen type and
 * text as Compose snapshot state, and the submission result. Both flows start at null, which
 * ReportScreen treats as neither loading nor finished.
 */
package cn.melrilia.android.features.report

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import cn.melrilia.android.data.repo.base.ManageRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import cn.melrilia.api.model.common.ReportType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ReportViewModel @Inject constructor(
    private val manageRepo: ManageRepo,
) : ViewModel() {
    private val _types = MutableStateFlow<SimpleErrorDataState<List<ReportType>>?>(null)
    val types: StateFlow<SimpleErrorDataState<List<ReportType>>?> = _types.asStateFlow()

    var chosen by mutableStateOf<ReportType?>(null)
    var text by mutableStateOf("")

    private val _reportState = MutableStateFlow<SimpleErrorDataState<Unit>?>(null)
    val reportState: StateFlow<SimpleErrorDataState<Unit>?> = _reportState.asStateFlow()

    init {
        // Runs once per view model instance, so the types are not requested again on recomposition
        // or when the screen returns.
        withSimpleErrorDataState(_types) { manageRepo.getReportTypes() }
    }

    /** type 为被举报对象的类型 ("poster" 或 "comment")，id 为其 id */
    fun report(type: String, id: Long) {
        withSimpleErrorDataState(_reportState) {
            // chosen is read when the block runs, not when report is called. With no type chosen,
            // or with a type other than poster or comment, the block throws before any repository
            // call.
            val typeId = requireNotNull(chosen) { "请选择举报类型" }.id
            when (type) {
                "poster" -> manageRepo.reportPoster(id, typeId, text)
                "comment" -> manageRepo.reportComment(id, typeId, text)
                else -> error("无法举报 $type")
            }
        }
    }
}
