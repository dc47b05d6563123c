/*
 * Delegates to the sheet state's collapse call and suspends until it returns.
 */
package cn.melrilia.android.features.common.component.bottomsheet

private suspend fun collapseOnDismiss(state: BottomSheetState) = state.collapse()
