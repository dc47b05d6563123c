/*
 * Edits the DDL display window in days and triggers two remote actions whose progress arrives as
 * LiveData. actionState turns each LiveData of SimpleState into Compose state and shows a snackbar
 * whenever it becomes Success or Fail. The editing string chooses which number dialog is open, and
 * save failures from saveSettingsState are reported as snackbars.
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import cn.melrilia.android.features.common.component.dialog.InputNumberDialog
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.viewmodel.DDLViewModel

/** 一次远程操作的状态：进行中显示在说明里，结束时提示。 */
@Composable
internal fun actionState(liveData: LiveData<SimpleState>, success: String, fail: String, onSnackBar: (String) -> Unit): SimpleState? {
    // Remembered per LiveData, so the converted flow is not rebuilt on each recomposition; it
    // reads null until a value is observed.
    val state = remember(liveData) { liveData.asFlow() }.collectAsState(null).value
    // Keyed on state, so a snackbar is shown once per change into Success or Fail; Loading and
    // null show nothing.
    LaunchedEffect(state) {
        when (state) {
            SimpleState.Success -> onSnackBar(success)
            SimpleState.Fail -> onSnackBar(fail)
            else -> {}
        }
    }
    return state
}

/** DDL 设置：显示范围（截止前后天数）、更新乐学日历订阅地址、同步乐学日程。 */
@Composable
fun DDLSettingPage(onSnackBar: (String) -> Unit, vm: DDLViewModel = hiltViewModel()) {
    // null until loaded, shown as a blank in the descriptions and passed as 0 to the number
    // dialogs.
    val beforeDay = vm.beforeDayFlow.collectAsState(null).value
    val afterDay = vm.afterDayFlow.collectAsState(null).value
    val saveState = vm.saveSettingsState.collectAsState().value
    var editing by remember { mutableStateOf<String?>(null) }
    val urlState = actionState(vm.updateLexueCalendarUrlStateLiveData, "订阅地址已更新", "订阅地址获取失败", onSnackBar)
    val syncState = actionState(vm.updateLexueCalendarLiveData, "乐学日程已同步", "乐学日程同步失败", onSnackBar)

    LaunchedEffect(saveState) {
        // Only errors are reported; a successful save shows no message.
        if (saveState is SimpleErrorDataState.Error) onSnackBar("保存失败：${saveState.message}")
    }

    SettingItem("显示截止前的天数", "截止时间在 ${beforeDay ?: ""} 天内的事项", { editing = "before" })
    SettingItem("显示截止后的天数", "截止后仍显示 ${afterDay ?: ""} 天", { editing = "after" })
    SettingItem(
        "更新乐学日历订阅地址",
        if (urlState == SimpleState.Loading) "正在获取…" else "订阅地址失效时重新获取",
        vm::updateLexueCalendarUrl,
    )
    SettingItem(
        "同步乐学日程",
        if (syncState == SimpleState.Loading) "正在同步…" else "从乐学日历读取 DDL",
        vm::updateLexueCalendar,
    )

    // The dialog works in Int while the settings are Long, so each value is narrowed with toInt
    // and widened back with toLong on confirm.
    when (editing) {
        "before" -> InputNumberDialog("截止前的天数", "显示截止时间在多少天内的事项", (beforeDay ?: 0L).toInt(),
            { vm.setBeforeDay(it.toLong()) }, { editing = null }, onSnackBar)
        "after" -> InputNumberDialog("截止后的天数", "截止后仍显示多少天", (afterDay ?: 0L).toInt(),
            { vm.setAfterDay(it.toLong()) }, { editing = null }, onSnackBar)
    }
}
