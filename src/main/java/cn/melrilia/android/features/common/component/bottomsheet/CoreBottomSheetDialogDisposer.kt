/*
 * Disposable-effect cleanup that resets the sheet state and closes the dialog wrapper.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.runtime.DisposableEffectResult
import cn.melrilia.android.features.common.component.BottomSheetWrapper

class CoreBottomSheetDialogDisposer(private val state: BottomSheetState,
                                    private val dialog: BottomSheetWrapper
): DisposableEffectResult {
    override fun dispose() {
        // Content height goes back to zero before the dialog closes.
        state.contentHeight = 0
        dialog.dismiss()
        dialog.disposeComposition()
    }
}
