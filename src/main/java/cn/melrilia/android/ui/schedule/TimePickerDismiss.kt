/*
 * Hides the time dialog without touching the chosen date or time.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.runtime.MutableState

internal class TimePickerDismiss(private val showTimeDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTimeDialog.value = false
    }
}
