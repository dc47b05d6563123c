/*
 * Renders each Action as a full-width icon-and-label row inside CoreBottomSheet, with the peeked
 * state skipped. The caller owns state. Only the dismiss path calls onDismiss, so after an action
 * runs, the caller must watch state to learn that the sheet has closed.
 */
package cn.melrilia.android.features.poster.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.component.bottomsheet.BottomSheetState
import cn.melrilia.android.features.common.component.bottomsheet.CoreBottomSheet
import kotlinx.coroutines.launch

/**
 * 更多操作底部弹窗：每个操作一行。A tap runs the action and collapses the sheet; back or a tap
 * outside collapses it and then calls onDismiss.
 */
@Composable
fun MoreActionBottomSheet(
    state: BottomSheetState,
    actions: List<Action>,
    onDismiss: () -> Unit,
) {
    // The scope is cancelled when this composable leaves composition, which also cancels any
    // pending collapse and the onDismiss call queued after it.
    val scope = rememberCoroutineScope()
    CoreBottomSheet(
        state = state,
        skipPeeked = true,
        onDismissRequest = {
            scope.launch {
                // collapse suspends inside the launched coroutine, so onDismiss runs only after
                // collapse returns.
                state.collapse()
                onDismiss()
            }
        },
    ) {
        actions.forEach { action ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The action runs synchronously on the click, before the collapse is even
                        // launched, so it runs while the sheet is still expanded.
                        action.action()
                        scope.launch { state.collapse() }
                    }
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description; the label text next to it carries the
                // meaning for accessibility.
                Icon(action.icon, contentDescription = null)
                Spacer(Modifier.width(16.dp))
                Text(action.text, style = MaterialTheme.typography.bodyLarge)
            }
        }
        Spacer(Modifier.padding(8.dp))
    }
}
