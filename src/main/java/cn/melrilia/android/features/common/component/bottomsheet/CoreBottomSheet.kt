/*
 * Hosts the sheet in its own dialog window and draws the dimmed background, the sliding panel and
 * its drag handle. CoreBottomSheet composes only while state.visible is true. It creates one
 * BottomSheetWrapper per view and state and fills it with CoreBottomSheetLayout through the
 * caller's composition context. The layout reports the measured height to the state, places the
 * panel at state.offsetY, forwards vertical drags to addOffsetY and fades the content in once a
 * height is known.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.component.BottomSheetWrapper
import cn.melrilia.android.features.common.component.DialogLayout
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * 在弹窗窗口中显示的底部弹窗，state.visible 为 false 时不显示。
 * Back and a tap outside call onDismissRequest; without one an expanded sheet peeks and a
 * peeked sheet collapses.
 */
@Composable
fun CoreBottomSheet(
    state: BottomSheetState,
    modifier: Modifier = Modifier,
    skipPeeked: Boolean = false,
    behaviors: DialogSheetBehaviors = CoreBottomSheetDefaults.dialogSheetBehaviors(),
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Once a collapse finishes, visible turns false and the dialog leaves composition, so its
    // dispose effect runs.
    if (!state.visible) return
    val view = LocalView.current
    val composition = rememberCompositionContext()
    val layoutDirection = LocalLayoutDirection.current
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the same id across saved-state restoration.
    val dialogId = rememberSaveable { UUID.randomUUID() }
    val currentContent by rememberUpdatedState(content)
    val currentSkipPeeked by rememberUpdatedState(skipPeeked)
    // currentSkipPeeked makes an expanded sheet collapse directly when peeking is turned off.
    val dismiss: () -> Unit = onDismissRequest ?: {
        scope.launch {
            if (state.value == BottomSheetValue.Expanded && !currentSkipPeeked) state.peek() else state.collapse()
        }
    }
    // The wrapper is rebuilt only for a new view or state. dismiss, behaviors and layout direction
    // reach it later through updateParameters in the SideEffect below.
    val dialog = remember(view, state) {
        BottomSheetWrapper(
            onDismiss = dismiss,
            behaviors = behaviors,
            composeView = view,
            layoutDir = layoutDirection,
            dialogId = dialogId,
        )
    }
    // This is called on every recomposition with the caller's composition context, so the window
    // content follows the current parameters and composition locals.
    dialog.setContent(composition) {
        DialogLayout {
            CoreBottomSheetLayout(state, modifier, currentSkipPeeked, dismiss, currentContent)
        }
    }
    // The effect is keyed on the dialog, so it is shown once per wrapper.
    LaunchedEffect(dialog) {
        if (!dialog.isShowing) dialog.show()
    }
    DisposableEffect(dialog) {
        CoreBottomSheetDialogDisposer(state, dialog)
    }
    SideEffect {
        dialog.updateParameters(onDismiss = dismiss, behaviors = behaviors, layoutDir = layoutDirection)
    }
}

/**
 * The full-window layout inside the dialog: a background that dims with how far the sheet is
 * raised and dismisses on tap, and the sheet column at the bottom.
 */
@Composable
private fun CoreBottomSheetLayout(
    state: BottomSheetState,
    modifier: Modifier,
    skipPeeked: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Not tied to this composition, so the reset launched when the layout leaves still runs.
    val resetScope = remember { CoroutineScope(Dispatchers.Main.immediate) }
    // Alpha starts at 0, so the content stays invisible until the measured effect below fades it
    // in.
    val contentAlpha = remember(state) { Animatable(0f) }
    val measured = state.contentHeight > 0
    // skipPeeked is pushed into the state so that onDragStopped and animateTo see the current
    // value.
    SideEffect { state.skipPeeked = skipPeeked }
    LaunchedEffect(state) {
        FilteredCollapsedFlow(snapshotFlow { state.value }.distinctUntilChanged())
            .collect(ContentAlphaReset(contentAlpha))
    }
    // Fades the content in once it has a height, after the reset above has run.
    LaunchedEffect(state, measured) {
        if (measured) ExpandContentAlpha(contentAlpha)(this)
    }
    DisposableEffect(state) {
        CoreBottomSheetLayoutDisposer(state, resetScope)
    }
    // Each drag delta is applied in its own coroutine, since addOffsetY suspends on
    // Animatable.snapTo.
    val dragState = rememberDraggableState { dy -> scope.launch { state.addOffsetY(dy) } }
    Box(
        Modifier
            .fillMaxSize()
            .drawBehind {
                // The dim follows the shown fraction: height 800 at offset 400 gives 0.5, so alpha
                // is 0.45 × 0.5 = 0.225. An unmeasured sheet draws no dim.
                val shown = if (state.contentHeight > 0) 1 - state.offsetY / state.contentHeight else 0f
                drawRect(Color.Black.copy(alpha = CoreBottomSheetDefaults.MaxDimAmount * shown.coerceIn(0f, 1f)))
            }
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismissRequest)
    ) {
        Column(
            modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .onSizeChanged { state.contentHeight = it.height }
                .offset { IntOffset(0, state.offsetY.roundToInt()) }
                .alpha(contentAlpha.value)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerLow)
                // Taps on the sheet itself must not reach the dismissing background.
                .clickable(remember { MutableInteractionSource() }, null) {}
                .draggable(
                    dragState,
                    Orientation.Vertical,
                    onDragStarted = { DragStartListener()(this, it) },
                    onDragStopped = { DragStopListener(state)(this, it) },
                )
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The drag handle is a 32 by 4 dp bar with 12 dp of padding above and below.
            Box(
                Modifier
                    .padding(vertical = 12.dp)
                    .size(width = 32.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f))
            )
            content()
        }
    }
}
