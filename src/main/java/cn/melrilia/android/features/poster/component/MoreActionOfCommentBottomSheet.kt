/*
 * Builds the action sheet for a single comment. It picks an action list based on whether the
 * viewer owns the poster. It hands that list, the caller's sheet state and the dismiss callback to
 * MoreActionBottomSheet. It also plays a long-press haptic pulse whenever the sheet turns visible.
 */
package cn.melrilia.android.features.poster.component

import android.view.HapticFeedbackConstants
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CopyAll
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView

import cn.melrilia.android.features.common.component.bottomsheet.BottomSheetState

@Composable
fun MoreActionOfCommentBottomSheet(
    state: BottomSheetState,
    isPosterOwner: Boolean,
    onDelete: () -> Unit,
    onCopy: () -> Unit,
    onReport: () -> Unit,
    onDismiss: () -> Unit
) {
    // The view is captured here because performHapticFeedback needs a View, and composition locals
    // can only be read in composable scope, not inside the effect's coroutine.
    val view = LocalView.current
    // Vibrate once when the sheet becomes visible
    LaunchedEffect(state.visible) {
        // The effect is keyed on state.visible, so it restarts on every change; this check skips
        // the pulse when the sheet changes to hidden.
        if (state.visible) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    }

    MoreActionBottomSheet(
        state = state,
        actions = if (isPosterOwner) {
            // Owners get delete, copy and report, in that order, and the list order is what the
            // sheet receives.
            listOf(
                Action(
                    icon = Icons.Outlined.Delete,
                    text = "删除",
                    action = onDelete
                ),
                Action(
                    icon = Icons.Outlined.CopyAll,
                    text = "复制",
                    action = onCopy
                ),
                Action(
                    Icons.Outlined.Info,
                    "举报",
                    action = onReport
                )
            )
        } else {
            // Non-owners see only copy and report, so onDelete is never wired into the sheet in
            // this branch.
            listOf(
                Action(
                    icon = Icons.Outlined.CopyAll,
                    text = "复制",
                    action = onCopy
                ),
                Action(
                    Icons.Outlined.Info,
                    "举报",
                    action = onReport
                )
            )
        },
        onDismiss = onDismiss
    )
}
