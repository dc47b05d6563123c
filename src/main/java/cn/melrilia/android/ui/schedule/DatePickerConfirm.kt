/*
 * Confirm handler for the date picker: turns the picked day into a LocalDateTime, carries over any
 * earlier hour and minute, then closes the date dialog.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState

import java.time.LocalDateTime
import java.time.ZoneOffset

@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirm(
    private val datePickerState: DatePickerState,
    private val showDateDialog: MutableState<Boolean>,
    private val dateTimeState: MutableState<LocalDateTime?>,
) : () -> Unit {
    override fun invoke() {
        // Millis are cut to whole seconds and read as UTC; with no selection the value falls back
        // to the epoch start at 00:00.
        val selectedDate = LocalDateTime.ofEpochSecond(
            (datePickerState.selectedDateMillis ?: 0L) / 1000,
            0,
            ZoneOffset.UTC,
        )
        // Keep the previously chosen hour and minute on the new date
        dateTimeState.value = selectedDate
            .withHour(dateTimeState.value?.hour ?: 0)
            .withMinute(dateTimeState.value?.minute ?: 0)
        showDateDialog.value = false
    }
}
