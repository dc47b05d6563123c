/*
 * Draws a week-by-week course grid from the settings flows and the view model's course and exam
 * flows, all collected as Compose state. The shown week is counted from the term's first day. Each
 * day column stacks course blocks whose position and height are whole multiples of one period
 * cell. A current-time line is placed by timeOffset. Exams starting in the shown week are listed
 * under the grid. The config dialog writes display settings and starts a sync. SyncMessage turns
 * later sync results into snackbars.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.schedule.course.CourseScheduleDetailDialog
import cn.melrilia.android.features.schedule.course.CourseScheduleViewModel
import cn.melrilia.android.features.schedule.course.parseTimeTable
import cn.melrilia.android.features.schedule.course.weekOf
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

/**
 * Indexed by d with 0 for Monday; only the first six are read when Sunday is hidden.
 */
private val weekdayNames = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
/**
 * Height of one period row and of the header row; every vertical offset in the grid is a multiple
 * of it.
 */
private val cellHeight = 56.dp
private val examTimeFormat = DateTimeFormatter.ofPattern("MM-dd HH:mm")

/** 从第一天和作息时间表排出的一周课程，可切换周次 */
@Composable
fun CourseScheduleCalendar(model: CourseScheduleViewModel, showConfig: () -> Unit) {
    val settings = model.settings
    val firstDay by settings.firstDay.flow.collectAsState(null)
    // remember keeps the mapped flow the same object across recompositions; a new map each time
    // would restart the collection on every recomposition.
    val timeTable by remember(model) { settings.timeTable.flow.map(::parseTimeTable) }.collectAsState(emptyList())
    val showSunday by settings.showSunday.flow.collectAsState(true)
    val showBorder by settings.showBorder.flow.collectAsState(false)
    val showDivider by settings.showDivider.flow.collectAsState(false)
    val showCurrentTime by settings.showCurrentTime.flow.collectAsState(false)
    val showHighlightToday by settings.showHighlightToday.flow.collectAsState(false)
    val courses by model.coursesFlow.collectAsState(emptyList())
    val exams by model.examsFlow.collectAsState(emptyList())
    val today = remember { LocalDate.now() }
    // Until the first day is read, or when none is set, today is used and the week is computed
    // against today.
    val first = firstDay ?: today
    // Keyed on first, so the week is recomputed from today when the stored first day arrives or
    // changes; otherwise the chosen week survives recreation.
    var week by rememberSaveable(first) { mutableIntStateOf(weekOf(today, first)) }
    // Monday of the shown week is the Monday of the first day's ISO week plus week − 1 weeks.
    // Example: a first day on a Wednesday with week 3 steps back two days to that Monday, then
    // adds two weeks. A Sunday first day steps back six days.
    val monday = first.with(DayOfWeek.MONDAY).plusWeeks(week - 1L)
    var detail by remember { mutableStateOf<CourseScheduleEntity?>(null) }
    // The detail dialog stays up while a course is selected, and dismissing it clears the
    // selection.
    detail?.let { CourseScheduleDetailDialog(it, timeTable) { detail = null } }

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // week has no bounds, so the arrows can take it to zero, below zero or past the last
            // teaching week; such weeks simply match no courses.
            IconButton(onClick = { week-- }) { Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, "上一周") }
            Text("第${week}周", Modifier.weight(1f), textAlign = TextAlign.Center)
            IconButton(onClick = { week++ }) { Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, "下一周") }
            IconButton(onClick = showConfig) { Icon(Icons.Outlined.Settings, "settings") }
        }
        Column(Modifier.verticalScroll(rememberScrollState())) {
            Row {
                // Pushed down by one cell so that label i sits beside period row i, below the date
                // headers.
                Column(Modifier.width(40.dp).padding(top = cellHeight)) {
                    timeTable.forEachIndexed { i, (start, _) ->
                        Text("${i + 1}\n$start", Modifier.height(cellHeight), style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center)
                    }
                }
                // Six or seven columns share the remaining width equally through weight(1f).
                for (d in 0 until if (showSunday) 7 else 6) {
                    val date = monday.plusDays(d.toLong())
                    val isToday = date == today
                    val color = if (isToday && showHighlightToday) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) else Color.Transparent
                    Column(Modifier.weight(1f).background(color)) {
                        Text("${weekdayNames[d]}\n${date.monthValue}/${date.dayOfMonth}", Modifier.fillMaxWidth().height(cellHeight), style = MaterialTheme.typography.labelMedium, textAlign = TextAlign.Center)
                        // One cell per period, so an empty time table gives a zero-height box and
                        // no course is visible.
                        Box(Modifier.fillMaxWidth().height(cellHeight * timeTable.size)) {
                            if (showDivider) repeat(timeTable.size) { HorizontalDivider(Modifier.offset(y = cellHeight * it)) }
                            // Courses store weekday 1 for Monday, hence d + 1. Overlapping courses
                            // occupy the same area, and the one later in the list is drawn on top.
                            courses.filter { it.weekday == d + 1 && week in it.weeks }.forEach { course ->
                                CourseItem(course, showBorder) { detail = course }
                            }
                            // LocalTime.now() is read only during composition, so the line moves
                            // only when something else recomposes the grid.
                            if (showCurrentTime && isToday) HorizontalDivider(
                                Modifier.offset(y = cellHeight * timeOffset(LocalTime.now(), timeTable)),
                                thickness = 2.dp, color = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                }
            }
            // Uses the half-open range from this Monday up to next Monday, so an exam on next
            // Monday belongs to the next week. Exams without a start time are dropped here, which
            // is why beginTime!! below cannot throw.
            exams.filter { exam -> exam.beginTime?.toLocalDate()?.let { it >= monday && it < monday.plusWeeks(1) } == true }.forEach {
                Text(
                    "考试：${it.courseName} ${it.beginTime!!.format(examTimeFormat)}-${it.endTime?.toLocalTime() ?: ""} ${it.classroom} 座位${it.seat}",
                    Modifier.padding(10.dp)
                )
            }
        }
    }
}

/**
 * A course block whose top is at start − 1 cells and whose height covers start through end
 * inclusive. Example: periods 3 to 4 give an offset of 2 cells and a height of 2 cells. The 1 dp
 * outer padding leaves a gap between neighbours.
 */
@Composable
private fun CourseItem(course: CourseScheduleEntity, showBorder: Boolean, onClick: () -> Unit) {
    val shape = MaterialTheme.shapes.small
    Column(
        Modifier.offset(y = cellHeight * (course.start - 1)).height(cellHeight * (course.end - course.start + 1))
            .fillMaxWidth().padding(1.dp).background(MaterialTheme.colorScheme.secondaryContainer, shape)
            .then(if (showBorder) Modifier.border(1.dp, MaterialTheme.colorScheme.outline, shape) else Modifier)
            .clickable(onClick = onClick).padding(2.dp)
    ) {
        Text("${course.name}\n@${course.classroom}", style = MaterialTheme.typography.labelSmall)
    }
}

/** 时刻在作息时间表中的位置，以节为单位：课间算作下一节的开始 */
private fun timeOffset(now: LocalTime, timeTable: List<Pair<LocalTime, LocalTime>>): Float {
    // Example: with a period 08:00–08:45 at index 1 and a time of 08:15, the result is 1 +
    // 900/2700 ≈ 1.33. A time before the first start gives 0. A time after the last end falls
    // through to the table size.
    timeTable.forEachIndexed { i, (start, end) ->
        if (now < start) return i.toFloat()
        // coerceAtLeast(1) keeps a period whose start equals its end from dividing by zero. Whole
        // seconds are used, so sub-second parts are dropped.
        if (now <= end) return i + Duration.between(start, now).seconds.toFloat() / Duration.between(start, end).seconds.coerceAtLeast(1)
    }
    return timeTable.size.toFloat()
}

/** 课程表的显示设置与同步 */
@Composable
fun CourseScheduleConfigDialog(mainController: MainController, model: CourseScheduleViewModel, onDismiss: () -> Unit) {
    val settings = model.settings
    // While the state is Loading the sync button is disabled and relabelled, so a second sync
    // cannot be started from this dialog.
    val syncState by model.syncState.collectAsState()
    Surface(Modifier.fillMaxSize(), tonalElevation = 2.dp) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("课程表设置", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                IconButton(onClick = onDismiss) { Icon(Icons.Rounded.Close, "close config dialog") }
            }
            listOf(
                "显示周日" to settings.showSunday, "显示边框" to settings.showBorder, "显示分割线" to settings.showDivider,
                "显示当前时间" to settings.showCurrentTime, "高亮今天" to settings.showHighlightToday,
            ).forEach { (label, item) ->
                val checked by item.flow.collectAsState(null)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f))
                    // The switch shows null, that is an unread setting, as off. It changes
                    // position only once model.set has written the value and the flow emits it
                    // back.
                    Switch(checked = checked == true, onCheckedChange = { model.set(item, it) })
                }
            }
            val syncing = syncState is SimpleErrorDataState.Loading
            Button(onClick = { model.sync() }, Modifier.fillMaxWidth(), enabled = !syncing) {
                Text(if (syncing) "正在同步..." else "同步课程表")
            }
            TextButton(onClick = { mainController.navigate(NavDest.Setting("calendar")) }, Modifier.fillMaxWidth()) {
                Text("更多设置")
            }
        }
    }
}

/**
 * A non-null examFailure selects the message that the courses synced but the exams could not be
 * fetched.
 */
@Composable
fun CourseSyncMessage(mainController: MainController, model: CourseScheduleViewModel) =
    SyncMessage(mainController, model.syncState) { if (it.examFailure == null) "课程表已同步" else "课程表已同步，考试获取失败" }

/** 同步结束时以 snackbar 显示结果；只显示进入页面之后的同步 */
@Composable
fun <T> SyncMessage(mainController: MainController, state: StateFlow<SimpleErrorDataState<T>?>, success: (T) -> String) {
    // Keyed on the flow, so collection restarts only if a different StateFlow is passed. drop(1)
    // skips the value the StateFlow already holds when collection starts, so an earlier result is
    // not shown again. Loading and null states produce no snackbar.
    LaunchedEffect(state) {
        state.drop(1).collect {
            when (it) {
                is SimpleErrorDataState.Success -> mainController.snackbar(success(it.data))
                is SimpleErrorDataState.Error -> mainController.snackbar(it.message)
                else -> {}
            }
        }
    }
}
