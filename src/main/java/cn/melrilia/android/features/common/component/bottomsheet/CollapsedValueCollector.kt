/*
 * Wraps a downstream collector and passes on only Collapsed sheet values, dropping every other
 * value without emitting anything.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import kotlinx.coroutines.flow.FlowCollector

public class CollapsedValueCollector(
    private val downstream: FlowCollector<BottomSheetValue>,
) : FlowCollector<BottomSheetValue> {
    override suspend fun emit(value: BottomSheetValue) {
        if (value == BottomSheetValue.Collapsed) downstream.emit(value)
    }
}
