/*
 * Builds the action sheet for a whole poster. It chooses one of two fixed action lists based on
 * whether the viewer owns the poster. It passes that list, the sheet state and onDismiss to
 * MoreActionBottomSheet. Unlike the comment sheet, it triggers no haptic feedback.
 */
package cn.melrilia.android.features.poster.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.OpenInBrowser
import androidx.compose.runtime.Composable

import cn.melrilia.android.features.common.component.bottomsheet.BottomSheetState

@Composable
fun MoreActionOfPosterBottomSheet(
    state: BottomSheetState,
    isPosterOwner: Boolean,
    onDelete: () -> Unit,
    onReport: () -> Unit,
    onEdit: () -> Unit,
    onOpenInBrowser: () -> Unit,
    onDismiss: () -> Unit
) {
    // The action list is rebuilt on every recomposition, and each callback is passed through
    // unchanged as an Action's action.
    MoreActionBottomSheet(
        state = state,
        actions = if (isPosterOwner) {
            // Owners get four entries in this order: edit, delete, open externally, then report.
            listOf(
                Action(
                    icon = Icons.Outlined.Edit,
                    text = "修改",
                    action = onEdit
                ),
                Action(
                    icon = Icons.Outlined.Delete,
                    text = "删除",
                    action = onDelete
                ),
                Action(
                    icon = Icons.Outlined.OpenInBrowser,
                    text = "外部打开",
                    action = onOpenInBrowser
                ),
                Action(
                    Icons.Outlined.Info,
                    "举报",
                    action = onReport
                )
            )
        } else {
            // Non-owners get only open externally and report, so onEdit and onDelete go unused
            // here even though callers must still supply them.
            listOf(
                Action(
                    icon = Icons.Outlined.OpenInBrowser,
                    text = "外部打开",
                    action = onOpenInBrowser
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
