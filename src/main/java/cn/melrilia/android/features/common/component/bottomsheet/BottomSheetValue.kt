/*
 * Lists the three positions a bottom sheet's state can take.
 */
package cn.melrilia.android.features.common.component.bottomsheet

enum class BottomSheetValue {
    Expanded,
    Peeked,
    Collapsed,
}
