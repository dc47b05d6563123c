/*
 * Collector that snaps the given content alpha animatable straight to 0, with no animation, on
 * every value it receives.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.flow.FlowCollector

/** 内容透明度重置收集器 */
internal class ContentAlphaReset(
    private val contentAlpha: Animatable<Float, AnimationVector1D>,
) : FlowCollector<BottomSheetValue> {
    override suspend fun emit(value: BottomSheetValue) {
        // Ignores which value arrived; resetContentAlphaOnCollapse feeds it only Collapsed values.
        contentAlpha.snapTo(0f)
    }
}
