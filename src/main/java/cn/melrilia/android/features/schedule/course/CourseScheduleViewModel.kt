/*
 * Exposes the chosen term and the locally stored courses and exams for it as flows, and runs a
 * one-shot sync whose progress is published through syncState. All three flows derive from
 * settings.term.flow, and flatMapLatest drops the query for the old term as soon as the term
 * changes. Two top-level helpers turn a date into a teaching week number and parse timetable text
 * into start and end times.
 */
package cn.melrilia.android.features.schedule.course

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.datastore.basic.DataStoreItem
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import cn.melrilia.android.data.database.entity.ExamEntity
import cn.melrilia.android.data.repo.CourseSync
import cn.melrilia.android.data.repo.CourseSyncException
import cn.melrilia.android.data.repo.CourseSyncResult
import cn.melrilia.android.data.repo.base.CoursesRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class CourseScheduleViewModel @Inject constructor(
    coursesRepo: CoursesRepo,
    val settings: CourseScheduleSettings,
    private val courseSync: CourseSync,
) : ViewModel() {
    /** 当前学期；尚未选择时为 null */
    val termFlow: Flow<String?> = settings.term.flow.map { it.ifEmpty { null } }
    /**
     * The raw term, including an empty string, goes to the repository; only termFlow turns empty
     * into null.
     */
    val coursesFlow: Flow<List<CourseScheduleEntity>> = settings.term.flow.flatMapLatest { coursesRepo.getCoursesFromLocal(it) }
    val examsFlow: Flow<List<ExamEntity>> = settings.term.flow.flatMapLatest { coursesRepo.getExamsFromLocal(it) }

    /**
     * Starts as null, meaning no sync has been requested on this ViewModel yet.
     */
    private val _syncState = MutableStateFlow<SimpleErrorDataState<CourseSyncResult>?>(null)
    val syncState: StateFlow<SimpleErrorDataState<CourseSyncResult>?> = _syncState.asStateFlow()

    /** 同步学期、第一天、课程与考试；失败时信息里带出失败的步骤与原因 */
    fun sync() = withSimpleErrorDataState(_syncState) {
        try {
            courseSync.refresh()
        } catch (e: CourseSyncException) {
            // Only CourseSyncException is rewrapped, so the message reads as step plus cause, e.g.
            // a step S whose cause says X gives "S失败：X"; a null cause prints "null" there. Any
            // other exception leaves the block unchanged.
            throw Exception("${e.step}失败：${e.cause?.message}", e)
        }
    }

    fun set(item: DataStoreItem<Boolean>, value: Boolean) {
        // Launched in viewModelScope, so the write is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch { item.set(value) }
    }
}

/** date 所在的教学周：学期第一天所在的（周一开始的）一周为第 1 周，之前为 0 或负数 */
fun weekOf(date: LocalDate, firstDay: LocalDate): Int =
    Math.floorDiv(ChronoUnit.DAYS.between(firstDay.with(DayOfWeek.MONDAY), date), 7L).toInt() + 1

/** 作息时间表：每行 "HH:mm,HH:mm" 为一节课的开始与结束，无法解析的行略去 */
fun parseTimeTable(text: String): List<Pair<LocalTime, LocalTime>> = text.lines().mapNotNull { line ->
    runCatching { line.split(",").let { LocalTime.parse(it[0].trim()) to LocalTime.parse(it[1].trim()) } }.getOrNull()
}
