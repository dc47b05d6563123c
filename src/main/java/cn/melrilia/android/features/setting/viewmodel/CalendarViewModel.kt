/*
 * Backs the course schedule settings. Term, first day and time table are exposed as setting flows,
 * each display switch is written on its own, and the time table text is stored directly. Syncing
 * and refreshing the first day both run through withSimpleErrorDataState into syncState, whose
 * success value is the message to show.
 */
package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.datastore.basic.DataStoreItem
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.data.repo.CourseSync
import cn.melrilia.android.data.repo.base.CoursesRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 课程表设置：学期与第一天经 CourseSync 从教务同步，作息时间与显示开关直接写入设置。 */
@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class CalendarViewModel @Inject constructor(
    coursesRepo: CoursesRepo,
    loginRepo: SchoolLoginRepo,
    private val courseSync: CourseSync,
    private val settings: CourseScheduleSettings
) : ViewModel() {
    val termFlow = settings.term.flow
    val firstDayFlow = settings.firstDay.flow
    val timeTableFlow = settings.timeTable.flow

    /** 显示开关：周日、边框、分隔线、当前时间、高亮今天。 */
    val displaySwitches: List<DataStoreItem<Boolean>> = with(settings) {
        // Each entry can be passed back to setSwitch as is, so another switch only needs another
        // entry here.
        listOf(showSunday, showBorder, showDivider, showCurrentTime, showHighlightToday)
    }

    /** 同步与获取的结果，成功时为提示语。 */
    private val _syncState = MutableStateFlow<SimpleErrorDataState<String>?>(null)
    val syncState = _syncState.asStateFlow()

    fun setSwitch(item: DataStoreItem<Boolean>, value: Boolean) {
        viewModelScope.launch { item.set(value) }
    }

    fun setTimeTable(value: String) {
        viewModelScope.launch { settings.timeTable.set(value) }
    }

    /** 同步 [term]（为空时用已选学期，仍为空则取当前学期）的第一天、课程与考试。 */
    fun sync(term: String? = null) {
        withSimpleErrorDataState(_syncState) {
            // An explicit term wins. Otherwise the stored term is read at sync time, so calling
            // sync() after choosing a term uses that choice.
            val result = courseSync.refresh(term ?: settings.term.get())
            // An exam failure still counts as success, only with a different message: examFailure
            // null gives 课程表已同步, and anything else gives the longer message.
            if (result.examFailure == null) "课程表已同步" else "课程表已同步，考试获取失败"
        }
    }

    fun refreshFirstDay() {
        withSimpleErrorDataState(_syncState) {
            courseSync.refreshFirstDay()
            "学期第一天已更新"
        }
    }
}
