/*
 * Tracks a bottom sheet's settled value, its visibility and an animated offset that the layout
 * reads to place the content. expand, peek, collapse and the drag-end handler all end in
 * animateTo, which asks confirmValueChange, replaces Peeked with Expanded when skipPeeked is set,
 * and waits for a measured height before a hidden sheet rises. The layout writes contentHeight and
 * skipPeeked, and drags move the offset directly through addOffsetY.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import kotlin.math.abs

/**
 * 底部弹窗的状态。offsetY is how far the content is pushed down: 0 when expanded, contentHeight
 * when collapsed. value changes when an animation has finished; visible turns true when
 * expanding or peeking starts and false when collapsing ends.
 */
@Stable
class BottomSheetState(
    initialValue: BottomSheetValue = BottomSheetValue.Collapsed,
    private val confirmValueChange: (BottomSheetValue) -> Boolean = { true },
) {
    var visible by mutableStateOf(initialValue != BottomSheetValue.Collapsed)
        internal set

    var value by mutableStateOf(initialValue)
        private set

    /** 内容高度 (px)，由布局测量后写入；0 表示尚未测量 */
    internal var contentHeight by mutableIntStateOf(0)

    // The layout writes this on every composition. It makes drag ends ignore Peeked and turns peek
    // requests into Expanded.
    internal var skipPeeked = false

    private val offset = Animatable(0f)

    val offsetY: Float get() = offset.value

    suspend fun expand() = animateTo(BottomSheetValue.Expanded)

    suspend fun peek() = animateTo(BottomSheetValue.Peeked)

    suspend fun collapse() = animateTo(BottomSheetValue.Collapsed)

    internal suspend fun addOffsetY(dy: Float) {
        // The offset is clamped to the sheet's travel: with contentHeight 800 and offset 780, a
        // drag of 50 stops at 800.
        offset.snapTo((offset.value + dy).coerceIn(0f, contentHeight.toFloat()))
    }

    internal suspend fun stopAnimations() = offset.stop()

    /** 拖动结束：停到最近的状态；不被允许时回到原状态 */
    internal suspend fun onDragStopped() {
        val values = BottomSheetValue.entries.filter { !(skipPeeked && it == BottomSheetValue.Peeked) }
        // With height 800 the Peeked offset is 400. Released at 550, the distances are 550, 150
        // and 250, so Peeked wins.
        val nearest = values.minBy { abs(offsetOf(it) - offset.value) }
        // A refused move animates back to the current value, and confirmed keeps animateTo from
        // asking a second time.
        animateTo(if (nearest == value || confirmValueChange(nearest)) nearest else value, confirmed = true)
    }

    /** 不播放动画，直接停到 [target] */
    internal suspend fun snapTo(target: BottomSheetValue) {
        offset.snapTo(offsetOf(target))
        value = target
        visible = target != BottomSheetValue.Collapsed
    }

    private fun offsetOf(target: BottomSheetValue): Float = when (target) {
        BottomSheetValue.Expanded -> 0f
        BottomSheetValue.Peeked -> contentHeight * (1 - CoreBottomSheetDefaults.PeekFraction)
        BottomSheetValue.Collapsed -> contentHeight.toFloat()
    }

    private suspend fun animateTo(target: BottomSheetValue, confirmed: Boolean = false) {
        if (!confirmed && target != value && !confirmValueChange(target)) return
        val wanted = if (skipPeeked && target == BottomSheetValue.Peeked) BottomSheetValue.Expanded else target
        if (wanted == BottomSheetValue.Collapsed) {
            // Nothing was measured, so nothing is on screen to animate away.
            if (contentHeight > 0) offset.animateTo(offsetOf(wanted), tween(CollapseMillis))
        } else {
            if (!visible) {
                visible = true
                // The sheet shows only after the layout has measured it; it rises from the bottom.
                offset.snapTo(snapshotFlow { contentHeight }.first { it > 0 }.toFloat())
            }
            offset.animateTo(offsetOf(wanted), spring(dampingRatio = 0.85f, stiffness = 370f))
        }
        // If a newer call or stopAnimations cancels the animation, animateTo throws before
        // reaching these writes, so value and visible keep their old values.
        value = wanted
        visible = wanted != BottomSheetValue.Collapsed
    }

    companion object {
        private const val CollapseMillis = 250

        fun save(state: BottomSheetState): Any = state.value.name

        /**
         * valueOf throws on a name that is not a BottomSheetValue entry.
         */
        fun restore(saved: Any): BottomSheetState = BottomSheetState(BottomSheetValue.valueOf(saved as String))
    }
}

/** 布局离开组合后，停止动画并回到收起状态 */
suspend fun resetBottomSheetLayout(state: BottomSheetState) {
    // Stopping first cancels any running animateTo, so its caller never writes value or visible
    // after the snap below.
    state.stopAnimations()
    state.snapTo(BottomSheetValue.Collapsed)
}
