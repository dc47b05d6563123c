/*
 * Shared sheet constants: the share of height a peeked sheet shows, the dim at full expansion, and
 * the default dialog window behaviors.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import android.view.WindowManager

object CoreBottomSheetDefaults {
    /** 半展开时露出的内容高度比例 */
    const val PeekFraction = 0.5f

    /** 完全展开时背景遮罩的透明度 */
    const val MaxDimAmount = 0.45f

    fun dialogSheetBehaviors(
        dialogWindowSoftInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED,
    ) = DialogSheetBehaviors(dialogWindowSoftInputMode = dialogWindowSoftInputMode)
}
