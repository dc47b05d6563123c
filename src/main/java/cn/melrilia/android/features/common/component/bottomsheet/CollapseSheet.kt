/*
 * Forwards to the state's collapse call, with the same body as collapseOnDismiss.
 */
package cn.melrilia.android.features.common.component.bottomsheet

private suspend fun collapseSheet(state: BottomSheetState) = state.collapse()
