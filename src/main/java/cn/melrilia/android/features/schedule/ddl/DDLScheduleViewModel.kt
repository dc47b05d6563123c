/*
 * Lists deadline entries whose time falls in a window around now, syncs them from the remote
 * calendar under the school session, and adds, updates or deletes custom entries. The window is
 * computed inside combine, so LocalDateTime.now() is read again only when either setting emits;
 * with afterDay 1 and beforeDay 7 it runs from now minus 1 day to now plus 7 days. flatMapLatest
 * then swaps the repository query for the new window. Save and delete run in viewModelScope and
 * call onSuccess only after the repository call returns.
 */
package cn.melrilia.android.features.schedule.ddl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.DDLSettings
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import cn.melrilia.android.data.repo.base.DDLScheduleRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class DDLScheduleViewModel @Inject constructor(
    private val ddlScheduleRepo: DDLScheduleRepo,
    ddlSettings: DDLSettings,
    private val loginRepo: SchoolLoginRepo,
) : ViewModel() {
    /** 截止时间在 afterDay 天前到 beforeDay 天后之间的 DDL */
    val schedulesFlow: Flow<List<DDLScheduleEntity>> =
        combine(ddlSettings.beforeDay.flow, ddlSettings.afterDay.flow) { before, after ->
            LocalDateTime.now().let { it.minusDays(after) to it.plusDays(before) }
        }.flatMapLatest { (from, to) -> ddlScheduleRepo.getSchedules(from, to) }

    /**
     * Null until the first sync is requested.
     */
    private val _syncState = MutableStateFlow<SimpleErrorDataState<Unit>?>(null)
    val syncState: StateFlow<SimpleErrorDataState<Unit>?> = _syncState.asStateFlow()

    /** 同步乐学日历 */
    fun sync() = withSimpleErrorDataState(_syncState) {
        // syncCalendar is only reached through withSchoolSession, so it always runs inside that
        // session block.
        loginRepo.withSchoolSession { ddlScheduleRepo.syncCalendar() }
    }

    /** event 为 null 时添加一条自定义 DDL，否则更新它 */
    fun saveDDL(event: DDLScheduleEntity?, title: String, time: LocalDateTime, text: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // A null event means a new entry; otherwise copy keeps every other field of the
            // existing entity, such as its group, and replaces only title, time and text.
            if (event == null) ddlScheduleRepo.addSchedule(title, time, text)
            else ddlScheduleRepo.updateSchedule(event.copy(title = title, time = time, text = text))
            // If the repository call throws, onSuccess is never reached.
            onSuccess()
        }
    }

    fun deleteDDL(event: DDLScheduleEntity, onSuccess: () -> Unit) {
        viewModelScope.launch {
            ddlScheduleRepo.deleteSchedule(event)
            // The detail dialog closes itself from this callback, so it stays open until the
            // delete has returned.
            onSuccess()
        }
    }
}
