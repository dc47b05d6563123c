/*
 * Renders the body of a schedule edit dialog as one vertically scrolling column: an optional error
 * line, a single-line title field, a row holding a date chip and a time chip, and a content field.
 * It keeps no state of its own; every value shown lives in MutableState holders owned by the
 * caller, and each edit is written straight back into them. The chips never open pickers
 * themselves: they only set showDateDialog or showTimeDialog to true, and the confirm and dismiss
 * handlers in this package set those flags back to false. Both chips read the same dateTimeState,
 * so picking a date updates both labels.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
@Suppress("detekt.FunctionName", "detekt.LongParameterList")
internal fun DDLScheduleEditDialogContent(
    scrollState: ScrollState,
    titleState: MutableState<TextFieldValue>,
    textState: MutableState<TextFieldValue>,
    alertMsgState: MutableState<String>,
    showDateDialog: MutableState<Boolean>,
    showTimeDialog: MutableState<Boolean>,
    dateTimeState: MutableState<LocalDateTime?>,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The error line appears only while alertMsgState is non-empty; setting it back to an empty
    // string removes the line and its padding.
    if (alertMsgState.value.isNotEmpty()) {
        Text(
            text = alertMsgState.value,
            modifier = Modifier.padding(vertical = 5.dp),
            color = MaterialTheme.colorScheme.error,
        )
    }

    // Storing the whole TextFieldValue, not just its text, keeps the cursor and selection across
    // recomposition.
    OutlinedTextField(
        value = titleState.value,
        onValueChange = { titleState.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("标题") },
        singleLine = true,
        shape = MaterialTheme.shapes.large,
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Shows only the date part of dateTimeState, or a placeholder while it is null; weight 1f
        // on both chips splits the row width left after the 10 dp spacer evenly between them.
        AssistChip(
            onClick = { showDateDialog.value = true },
            label = {
                Text(
                    text = dateTimeState.value
                        ?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "选择日期",
                )
            },
            modifier = Modifier.weight(1f),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.DateRange,
                    contentDescription = null,
                )
            },
            shape = MaterialTheme.shapes.medium,
        )

        Spacer(modifier = Modifier.width(10.dp))

        // The time can only be picked once a date has been chosen
        AssistChip(
            onClick = { showTimeDialog.value = true },
            label = {
                Text(
                    text = dateTimeState.value
                        ?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "选择时间",
                )
            },
            modifier = Modifier.weight(1f),
            enabled = dateTimeState.value != null,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.AccessTime,
                    contentDescription = null,
                )
            },
            shape = MaterialTheme.shapes.medium,
        )
    }

    // Without singleLine this field wraps and grows with its text, and the column's verticalScroll
    // keeps its lower part reachable.
    OutlinedTextField(
        value = textState.value,
        onValueChange = { textState.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("内容") },
        shape = MaterialTheme.shapes.large,
    )
}
