package cn.melrilia.android.features.common.component.bottomsheet

import android.view.WindowManager

/**
 * 弹窗窗口的行为
 * @param dialogWindowSoftInputMode 窗口的软键盘模式 (WindowManager.LayoutParams.SOFT_INPUT_*)
 */
data class DialogSheetBehaviors(
    val dialogWindowSoftInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED,
)
