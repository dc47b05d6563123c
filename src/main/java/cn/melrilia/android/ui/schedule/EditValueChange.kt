/*
 * Private callable that writes each TextFieldValue it receives into the shared MutableState,
 * replacing the previous value whole.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

private class EditValueChange(private val editValueState: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        editValueState.value = it
    }
}
