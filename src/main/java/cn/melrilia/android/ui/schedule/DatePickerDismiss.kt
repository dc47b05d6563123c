/*
 * Dismiss handler for the date picker that only hides the dialog, leaving dateTimeState unchanged.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.runtime.MutableState

internal class DatePickerDismiss(private val showDateDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDateDialog.value = false
    }
}
