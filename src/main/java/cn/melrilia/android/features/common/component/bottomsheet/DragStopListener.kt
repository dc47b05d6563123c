/*
 * Drag-end callback that ignores the scope and velocity and just calls the state's onDragStopped.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import kotlinx.coroutines.CoroutineScope

internal class DragStopListener(private val state: BottomSheetState) {

    suspend operator fun invoke(scope: CoroutineScope, velocity: Float) {
        state.onDragStopped()
    }
}
