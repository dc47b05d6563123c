/*
 * Flow that re-emits only the Collapsed values of an upstream flow by collecting that upstream
 * through CollapsedValueCollector.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 过滤收起状态的 Flow */
public class FilteredCollapsedFlow(
    private val upstream: Flow<BottomSheetValue>,
) : Flow<BottomSheetValue> {
    override suspend fun collect(collector: FlowCollector<BottomSheetValue>) {
        // Each collect starts a fresh upstream collection.
        upstream.collect(CollapsedValueCollector(collector))
    }
}
