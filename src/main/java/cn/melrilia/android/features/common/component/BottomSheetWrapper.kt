/*
 * Dialog window for bottom sheets that covers the whole screen, edge to edge.
 */
package cn.melrilia.android.features.common.component

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.WindowCompat
import cn.melrilia.android.features.common.component.bottomsheet.DialogSheetBehaviors
import java.util.UUID

/** 底部弹窗的全屏窗口；遮罩与点击外部由弹窗内容自己处理 */
class BottomSheetWrapper(
    onDismiss: () -> Unit,
    behaviors: DialogSheetBehaviors,
    composeView: View,
    layoutDir: LayoutDirection,
    dialogId: UUID,
) : ComposeDialogWrapper(onDismiss, behaviors, composeView, layoutDir, dialogId) {
    init {
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Turning off decor fitting lets the content draw under the status and navigation
            // bars, so the sheet must apply window insets itself.
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
    }
}
