/*
 * Lists DDL entries with a sync button and an add button, and drives two dialogs through
 * MutableState flags that the dialogs can clear themselves. Tapping an entry selects it and opens
 * the detail dialog, whose edit callback passes the entry on to the edit dialog. The add button
 * opens the same edit dialog with no entry. The edit dialog keeps title, text and the chosen
 * date-time in local state and fills the date-time through nested picker dialogs. On confirm it
 * checks the fields and hands them to the view model's save call, which closes the dialog through
 * its callback.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.schedule.ddl.DDLScheduleDetailDialog
import cn.melrilia.android.features.schedule.ddl.DDLScheduleViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** DDL 页：设置的时间范围内的 DDL，添加、编辑、删除自定义的，同步乐学日历 */
@Composable
fun DDLSchedule(mainController: MainController, active: Boolean, vm: DDLScheduleViewModel = hiltViewModel()) {
    val schedules by vm.schedulesFlow.collectAsState(emptyList())
    val syncState by vm.syncState.collectAsState()
    // Watches the same syncState collected above, so the snackbar covers syncs started from this
    // button.
    SyncMessage(mainController, vm.syncState) { "乐学日历已同步" }
    // Held as MutableState objects rather than plain values, so the dialogs receive them and can
    // close themselves by writing false.
    val showDetail = remember { mutableStateOf(false) }
    val showEdit = remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf<DDLScheduleEntity?>(null) }
    // null means add. It is set before showEdit in each handler, so the edit dialog opens on the
    // right entry.
    var editing by remember { mutableStateOf<DDLScheduleEntity?>(null) }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                Row(Modifier.padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    val syncing = syncState is SimpleErrorDataState.Loading
                    Button(onClick = { vm.sync() }, Modifier.weight(1f), enabled = !syncing) {
                        Text(if (syncing) "正在同步..." else "同步乐学日历")
                    }
                    IconButton(onClick = { mainController.navigate(NavDest.Setting("ddl")) }) { Icon(Icons.Outlined.Settings, "settings") }
                }
            }
            // Written here, not taken from `ComposableSingletons$DDLScheduleKt`: that object's receiver
            // lambdas fail their casts when it initializes, so nothing may touch it.
            if (schedules.isEmpty()) item {
                Text(
                    "怎么会有人没事儿了啊ヽ(`Д´)ﾉ\n快去卷\uD83D\uDE2D",
                    Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp).clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.secondaryContainer).padding(horizontal = 10.dp, vertical = 5.dp),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    textAlign = TextAlign.Center
                )
            }
            // Keyed by id so rows keep their identity when the list changes; a repeated id within
            // the list makes LazyColumn throw.
            items(schedules, key = { it.id }) { event ->
                DDLItem(event) { selected = event; showDetail.value = true }
            }
            // Trailing space lets the last entry scroll clear of the floating add button.
            item { Spacer(Modifier.height(124.dp)) }
        }
        FloatingActionButton(
            onClick = { editing = null; showEdit.value = true },
            Modifier.align(Alignment.BottomEnd).padding(16.dp)
        ) { Icon(Icons.Rounded.Add, "next week") }
    }
    // Shown only while the flag is set and an entry is selected. The edit callback opens the edit
    // dialog without touching showDetail.
    if (showDetail.value) selected?.let { event ->
        DDLScheduleDetailDialog(vm, event, showDetail) { editing = it; showEdit.value = true }
    }
    // The dialog's remembered fields are created when it enters composition and dropped when it
    // leaves, so each opening starts from the current editing entry.
    if (showEdit.value) DDLScheduleEditDialog(vm, editing, showEdit)
}

@Composable
private fun DDLItem(event: DDLScheduleEntity, onClick: () -> Unit) {
    // Compared with the clock only at composition, so an entry whose deadline passes while shown
    // keeps its old label until it recomposes.
    val overdue = event.time < LocalDateTime.now()
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp)
            .background(MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.shapes.medium)
            .clickable(onClick = onClick).padding(10.dp)
    ) {
        Text(event.title, style = MaterialTheme.typography.titleMedium)
        Text(event.time.format(timeFormat) + if (overdue) " 已截止" else "", style = MaterialTheme.typography.bodySmall)
    }
}

/** 添加（event 为 null）或编辑一条自定义 DDL */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DDLScheduleEditDialog(vm: DDLScheduleViewModel, event: DDLScheduleEntity?, showDialog: MutableState<Boolean>) {
    // Starts from the entry's fields, or empty when adding. The remember calls have no keys, so
    // they do not follow a change of event while the dialog stays open.
    val titleState = remember { mutableStateOf(TextFieldValue(event?.title.orEmpty())) }
    val textState = remember { mutableStateOf(TextFieldValue(event?.text.orEmpty())) }
    val alertMsgState = remember { mutableStateOf("") }
    val showDateDialog = remember { mutableStateOf(false) }
    val showTimeDialog = remember { mutableStateOf(false) }
    // null until a date is picked for a new entry, and confirm refuses to save while it is null;
    // when editing it starts at the entry's time.
    val dateTimeState = remember { mutableStateOf(event?.time) }
    val day = event?.time?.toLocalDate() ?: LocalDate.now()
    // The date picker takes UTC-midnight milliseconds, so the day is converted at UTC; converting
    // in the device zone could select the neighbouring day.
    val datePickerState = rememberDatePickerState(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
    // New entries start the time picker at 00:00, and true selects the 24-hour clock.
    val timePickerState = rememberTimePickerState(event?.time?.hour ?: 0, event?.time?.minute ?: 0, true)
    // Each picker dialog is composed only while its flag is set, and its confirm handler is given
    // dateTimeState to receive the pick.
    if (showDateDialog.value) DatePickerDialog(
        onDismissRequest = DatePickerDismiss(showDateDialog),
        confirmButton = { TextButton(DatePickerConfirm(datePickerState, showDateDialog, dateTimeState)) { Text("确定") } },
        dismissButton = { TextButton(DatePickerDismiss(showDateDialog)) { Text("取消") } },
    ) { DatePicker(datePickerState) }
    if (showTimeDialog.value) AlertDialog(
        onDismissRequest = TimePickerDismiss(showTimeDialog),
        confirmButton = { TextButton(TimePickerConfirm(timePickerState, showTimeDialog, dateTimeState)) { Text("确定") } },
        dismissButton = { TextButton(TimePickerDismiss(showTimeDialog)) { Text("取消") } },
        text = { TimePicker(timePickerState) },
    )
    AlertDialog(
        onDismissRequest = DismissDialog(showDialog),
        title = { Text(if (event == null) "添加 DDL" else "编辑 DDL") },
        text = {
            DDLScheduleEditDialogContent(rememberScrollState(), titleState, textState, alertMsgState, showDateDialog, showTimeDialog, dateTimeState)
        },
        confirmButton = {
            TextButton(onClick = {
                val time = dateTimeState.value
                when {
                    // Checked in order, so a blank title is reported before a missing date and
                    // each tap sets at most one message.
                    titleState.value.text.isBlank() -> alertMsgState.value = "标题不能为空"
                    // On valid input the dialog is closed only from the save callback, not
                    // directly after the call returns.
                    time == null -> alertMsgState.value = "请选择日期"
                    else -> vm.saveDDL(event, titleState.value.text, time, textState.value.text) { showDialog.value = false }
                }
            }) { Text("确定") }
        },
        dismissButton = { TextButton(DismissDialog(showDialog)) { Text("取消") } },
    )
}
