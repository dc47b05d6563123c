/*
 * Callable object that sets the shared MutableState flag to false when invoked.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.runtime.MutableState

internal class DismissDialog(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
