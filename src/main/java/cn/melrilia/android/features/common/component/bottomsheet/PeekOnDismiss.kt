/*
 * Delegates to the sheet state's peek call and suspends until it returns.
 */
package cn.melrilia.android.features.common.component.bottomsheet

private suspend fun peekOnDismiss(state: BottomSheetState) = state.peek()
