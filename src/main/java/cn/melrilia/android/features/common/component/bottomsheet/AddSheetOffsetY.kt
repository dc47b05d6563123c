package cn.melrilia.android.features.common.component.bottomsheet

/** 添加纵向偏移量 */
private suspend fun addSheetOffsetY(
    state: BottomSheetState,
    dy: Float,
) = state.addOffsetY(dy)
