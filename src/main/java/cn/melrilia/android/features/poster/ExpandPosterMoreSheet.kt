/*
 * Awaits the given bottom sheet state's suspending expand, so call it from a coroutine.
 */
package cn.melrilia.android.features.poster

import cn.melrilia.android.features.common.component.bottomsheet.BottomSheetState

internal suspend fun expandPosterMoreSheet(state: BottomSheetState) {
    state.expand()
}
