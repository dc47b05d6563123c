/*
 * Disposable-effect cleanup that hides the sheet and clears its content height.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoreBottomSheetLayoutDisposer(private val state: BottomSheetState,
                                    private val scope: CoroutineScope,
): DisposableEffectResult {
    override fun dispose() {
        state.visible = false
        state.contentHeight = 0
        // The suspending reset is launched on the supplied scope, so it can finish after dispose
        // returns.
        scope.launch {
            resetBottomSheetLayout(state)
        }
    }
}
