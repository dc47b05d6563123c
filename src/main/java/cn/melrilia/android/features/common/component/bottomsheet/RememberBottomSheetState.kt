/*
 * Remembers a BottomSheetState across recomposition and saved-state restore, using
 * BottomSheetState's save and restore as the Saver.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberBottomSheetState(value: BottomSheetValue = BottomSheetValue.Collapsed,
                             confirmValueChange: (BottomSheetValue) -> Boolean = { true }
): BottomSheetState {
    val confirmStateChange = rememberUpdatedState(confirmValueChange)
    return rememberSaveable(
        saver = Saver(
            save = { BottomSheetState.save(it) },
            restore = { BottomSheetState.restore(it) }
        )
    ) {
        // Built only when nothing was saved; the callback's current value is read once here, so
        // later lambdas don't reach this state.
        BottomSheetState(initialValue = value,
            confirmValueChange = confirmStateChange.value
        )
    }
}
