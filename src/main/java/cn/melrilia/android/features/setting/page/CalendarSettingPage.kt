/*
 * Edits the course-schedule settings (term, first day of term, timetable text and five display
 * switches) and runs a course sync. Changing the term goes through vm.sync with the new term
 * rather than a plain write. checkTimeTable validates the timetable dialog before its text is
 * saved, and sync results come back as snackbars.
 */
package cn.melrilia.android.features.setting.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.setting.component.InputTextDialog
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.component.SwitchItem
import cn.melrilia.android.features.setting.viewmodel.CalendarViewModel
import java.time.LocalTime

/**
 * Paired by position with vm.displaySwitches through zip, so both lists must use the same order;
 * if their lengths differ, the extra items are dropped.
 */
private val switchNames = listOf("显示周日", "显示边框", "显示分隔线", "显示当前时间", "高亮今天")

/** 作息时间表每行 "HH:mm,HH:mm"；格式不对时返回错误信息。 */
private fun checkTimeTable(text: String): String? = text.trim().lines().withIndex().firstNotNullOfOrNull { (i, line) ->
    val times = line.split(',')
    // A line passes only with exactly two fields whose start is strictly before the end:
    // "08:00,08:45" passes, while "08:45,08:00", "08:00" and unparsable times fail.
    val ok = times.size == 2 && runCatching { LocalTime.parse(times[0].trim()) < LocalTime.parse(times[1].trim()) }.getOrDefault(false)
    // i is zero-based, so the first bad line is reported as 第 1 行; the text is trimmed first, so
    // trailing blank lines are not checked but a blank line in the middle fails.
    if (ok) null else "第 ${i + 1} 行应为 开始,结束（如 08:00,08:45）"
}

/** 课程表设置：学期、第一天、作息时间、显示开关与同步。 */
@Composable
fun CalendarSettingPage(onSnackBar: (String) -> Unit, vm: CalendarViewModel = hiltViewModel()) {
    val term = vm.termFlow.collectAsState("").value
    val firstDay = vm.firstDayFlow.collectAsState(null).value
    val timeTable = vm.timeTableFlow.collectAsState("").value
    val syncState = vm.syncState.collectAsState().value
    var editing by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(syncState) {
        when (syncState) {
            is SimpleErrorDataState.Success -> onSnackBar(syncState.data)
            is SimpleErrorDataState.Error -> onSnackBar("失败：${syncState.message}")
            else -> {}
        }
    }
    val loading = syncState is SimpleErrorDataState.Loading

    SettingItem("学期", term.ifEmpty { "未选择（同步时使用当前学期）" }, { editing = "term" })
    SettingItem("学期第一天", firstDay?.toString() ?: "未设置，点击从教务获取", vm::refreshFirstDay)
    // Every line is counted, blank ones included, and an empty text still reports 1 because
    // lines() of an empty string has one element.
    SettingItem("作息时间", "${timeTable.lines().size} 节课", { editing = "timeTable" })
    SettingItem("同步课程表", if (loading) "正在同步…" else "从教务获取本学期的课程与考试", { vm.sync() })
    // Each item's flow is remembered with the item as key, so collection is not restarted on every
    // recomposition.
    vm.displaySwitches.zip(switchNames).forEach { (item, name) ->
        val checked = remember(item) { item.flow }.collectAsState(false).value
        SwitchItem(name, checked = checked) { vm.setSwitch(item, it) }
    }

    // The term is trimmed and handed to sync, so an empty entry syncs the current term; the
    // timetable must pass checkTimeTable before setTimeTable receives it trimmed.
    when (editing) {
        "term" -> InputTextDialog("切换学期", term, { vm.sync(it.trim()) }, { editing = null }, "如 2024-2025-1，留空为当前学期")
        "timeTable" -> InputTextDialog("作息时间", timeTable, { vm.setTimeTable(it.trim()) }, { editing = null },
            "每行一节课：开始,结束", singleLine = false, check = ::checkTimeTable)
    }
}
