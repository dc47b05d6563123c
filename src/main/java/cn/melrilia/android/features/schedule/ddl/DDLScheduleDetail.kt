/*
 * Shows a large dialog with one DDL entry's deadline, group and detail text, and for entries whose
 * group is not "lexue" also offers delete and edit actions. Whether the dialog is shown is owned
 * by the caller through showDialog, and every close path here sets it to false. Deletion first
 * passes through a local confirmation dialog, which calls vm.deleteDDL with a callback that closes
 * both dialogs. Editing closes this dialog and then hands the entry to showEditDialog. Item draws
 * each labelled field as a tinted card.
 */
package cn.melrilia.android.features.schedule.ddl

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import java.time.format.DateTimeFormatter

@Composable
fun DDLScheduleDetailDialog(
    vm: DDLScheduleViewModel,
    event: DDLScheduleEntity,
    showDialog: MutableState<Boolean>,
    showEditDialog: (DDLScheduleEntity) -> Unit
) {
    // Remembered across recompositions of this dialog, so the confirmation stays open while the
    // detail dialog redraws.
    var showConfirm by remember { mutableStateOf(false) }
    // Both dialogs close only inside the callback given to deleteDDL, so they stay open until
    // deleteDDL invokes it; cancelling or dismissing closes only the confirmation.
    if (showConfirm) AlertDialog(
        onDismissRequest = { showConfirm = false },
        dismissButton = { TextButton(onClick = { showConfirm = false }) { Text("取消") } },
        confirmButton = { TextButton(onClick = { vm.deleteDDL(event) { showConfirm = false; showDialog.value = false } }) { Text("确定") } },
        title = { Text("确认删除吗") },
        text = { Text("${event.title} 删除后不可恢复") }
    )
    // With the platform default width turned off, the 0.9 fraction passed to fillMaxSize takes
    // effect, so the dialog covers 90% of the window in each direction; its only button and an
    // outside dismiss both just close it.
    AlertDialog(
        onDismissRequest = { showDialog.value = false },
        confirmButton = {
            TextButton(onClick = { showDialog.value = false  }) {
                Text(text = "关闭")
            }
        },
        modifier = Modifier.fillMaxSize(0.9f),
        tonalElevation = 1.dp,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        title = { Text(text = event.title) },
        text = {
            val scrollState = rememberScrollState()
            SelectionContainer {
                // The column scrolls vertically so long detail text stays reachable, and the
                // surrounding SelectionContainer lets the user select and copy every shown value.
                Column(modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)) {
                    // The pattern uses a 24-hour clock with seconds, so five past two in the
                    // afternoon shows as 14:05:00.
                    Item("DDL：", event.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    // Only the exact string "lexue" gets the 乐学 label, and any other group value
                    // falls through to the custom label; the same test decides below whether the
                    // action chips appear.
                    Item("分组：", if (event.group == "lexue") "乐学" else "自定义")
                    Item("详情：", event.text)
                    // only custom entries can be deleted or edited
                    if (event.group != "lexue")
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)) {
                            // Both chips use weight(1f), so they split the row width equally on
                            // either side of the 10dp spacer.
                            AssistChip(
                                onClick = { showConfirm = true },
                                label = { Text(text = "删除") },
                                modifier = Modifier.weight(1f),
                                leadingIcon = { Icon(Icons.Rounded.Delete, null) },
                                shape = MaterialTheme.shapes.medium,
                                colors = AssistChipDefaults.assistChipColors(
                                    containerColor = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f)
                                ),
                                border = null
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            // This dialog is closed before showEditDialog is called, so the detail
                            // and edit dialogs are not on screen together.
                            AssistChip(
                                onClick = {
                                    showDialog.value = false
                                    showEditDialog(event)
                                },
                                label = { Text(text = "编辑") },
                                modifier = Modifier.weight(1f),
                                leadingIcon = { Icon(Icons.Rounded.Edit, null) },
                                shape = MaterialTheme.shapes.medium,
                                colors = AssistChipDefaults.assistChipColors(
                                    containerColor = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f)
                                ),
                                border = null
                            )
                        }
                }
            }
        }
    )
}

/**
 * The spacer is placed before the card, so every item, the first included, has a 10dp gap above it
 * and there is none after the last.
 */
@Composable
private fun Item(label: String, value: String) {
    Spacer(modifier = Modifier.height(10.dp))
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f)
    ) {
        Column(modifier = Modifier.padding(10.dp)) {
            // The label is drawn at 75% opacity so it reads as secondary to the value below it.
            Text(text = label, color = MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.75f))
            Text(text = value, color = MaterialTheme.colorScheme.onSecondaryContainer, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
