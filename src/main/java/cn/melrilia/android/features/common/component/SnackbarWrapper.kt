/*
 * Small dialog window for snackbars, placed at the bottom centre. It takes the size and bottom
 * margin it is given and lets the app behind it stay usable.
 */
package cn.melrilia.android.features.common.component

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.unit.LayoutDirection
import cn.melrilia.android.features.common.component.bottomsheet.DialogSheetBehaviors
import java.util.UUID

/**
 * 提示消息的窗口：给定大小，底部居中，离底部 safeMarginBottom。It takes no focus and lets touches
 * outside it reach the app; a tap on it calls onDismiss.
 */
class SnackbarWrapper(
    onDismiss: () -> Unit,
    behaviors: DialogSheetBehaviors,
    composeView: View,
    layoutDir: LayoutDirection,
    dialogId: UUID,
    dialogHorizontalWith: Int,
    dialogVerticalHeight: Int,
    safeMarginBottom: Int,
) : ComposeDialogWrapper(onDismiss, behaviors, composeView, layoutDir, dialogId) {
    init {
        window?.let {
            it.setLayout(dialogHorizontalWith, dialogVerticalHeight)
            it.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            // With BOTTOM gravity, y is measured up from the bottom edge, so safeMarginBottom
            // lifts the window.
            it.attributes = it.attributes.apply { y = safeMarginBottom }
            // NOT_TOUCH_MODAL sends touches outside the window to the windows behind it, and
            // NOT_FOCUSABLE leaves key input with the window behind.
            it.addFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Dismisses only when the finger lifts, and returning true consumes every event of the
        // gesture.
        if (event.action == MotionEvent.ACTION_UP) requestDismiss()
        return true
    }
}
