/*
 * Confirm handler for the time picker: sets the picked hour and minute on the chosen date with
 * seconds zeroed, then hides the time dialog.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState

import java.time.LocalDateTime

@OptIn(ExperimentalMaterial3Api::class)
internal class TimePickerConfirm(
    private val timePickerState: TimePickerState,
    private val showTimeDialog: MutableState<Boolean>,
    private val dateTimeState: MutableState<LocalDateTime?>,
) : () -> Unit {
    override fun invoke() {
        // Needs a date already set, or the !! throws; the time chip stays disabled while it is
        // null.
        dateTimeState.value = dateTimeState.value!!
            .withHour(timePickerState.hour)
            .withMinute(timePickerState.minute)
            .withSecond(0)
        showTimeDialog.value = false
    }
}
