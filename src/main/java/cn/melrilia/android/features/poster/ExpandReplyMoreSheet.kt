/*
 * Expands the given bottom sheet state; callers must be inside a coroutine.
 */
package cn.melrilia.android.features.poster

import cn.melrilia.android.features.common.component.bottomsheet.BottomSheetState

internal suspend fun expandReplyMoreSheet(state: BottomSheetState) {
    state.expand()
}
