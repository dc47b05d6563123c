package cn.melrilia.android.features.common.component.bottomsheet

/** 停止底部表格动画 */
private suspend fun stopSheetAnimations(state: BottomSheetState) =
    state.stopAnimations()
