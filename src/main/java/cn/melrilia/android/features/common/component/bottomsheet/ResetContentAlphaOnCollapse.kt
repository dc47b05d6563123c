/*
 * Watches the sheet state's value and snaps the content alpha to 0 each time that value becomes
 * Collapsed.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun resetContentAlphaOnCollapse(
    state: BottomSheetState,
    contentAlpha: Animatable<Float, AnimationVector1D>,
) {
    // The snapshot flow never completes on its own, so this call suspends until the calling
    // coroutine is cancelled.
    FilteredCollapsedFlow(
        snapshotFlow { state.value }
            .distinctUntilChanged()
    ).collect(ContentAlphaReset(contentAlpha))
}
