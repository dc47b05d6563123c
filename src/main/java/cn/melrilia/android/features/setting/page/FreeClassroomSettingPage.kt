/*
 * Edits the free-classroom threshold in minutes and the hide-busy switch, both read from and
 * written through FreeClassroomViewModel.
 */
package cn.melrilia.android.features.setting.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.component.dialog.InputNumberDialog
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.component.SwitchItem
import cn.melrilia.android.features.setting.viewmodel.FreeClassroomViewModel

/** 空教室查询设置：多长的空闲才算空闲、是否隐藏当前不空闲的教室。 */
@Composable
fun FreeClassroomSettingPage(onSnackBar: (String) -> Unit, vm: FreeClassroomViewModel = hiltViewModel()) {
    // null until the stored value arrives; meanwhile the description shows a blank and the dialog
    // starts from 0.
    val minutes = vm.freeMinutesThresholdFlow.collectAsState(null).value
    val hideBusy = vm.hideBusyClassroomFlow.collectAsState(false).value
    var editing by remember { mutableStateOf(false) }

    SettingItem("空闲时长", "连续空闲至少 ${minutes ?: ""} 分钟才算空闲", { editing = true })
    SwitchItem("隐藏忙碌的教室", "不显示当前不空闲的教室", hideBusy, vm::setHideBusyClassroom)
    // A Boolean flag is enough because this page has one dialog; closing it resets the flag.
    if (editing) {
        InputNumberDialog("空闲时长", "连续空闲至少多少分钟才算空闲", minutes ?: 0,
            vm::setFreeMinutesThreshold, { editing = false }, onSnackBar)
    }
}
