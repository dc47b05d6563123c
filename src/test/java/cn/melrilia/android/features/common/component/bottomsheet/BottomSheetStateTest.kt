/*
 * Checks BottomSheetState outside any composition: a drag is replayed as addOffsetY followed by
 * onDragStopped under a fake frame clock, and the resulting value and offsetY are compared against
 * a content height of 1000.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import android.os.Looper
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSheetStateTest {
    /**
     * Each frame advances 16 ms, so anything waiting on withFrameNanos runs to its end inside
     * runBlocking.
     */
    private class Clock : MonotonicFrameClock {
        var nanos = 0L
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            nanos += 16_000_000L
            return onFrame(nanos)
        }
    }

    private var allowCollapse = false
    /**
     * Collapsed is refused until allowCollapse is set, so the sheet has to settle on another
     * value.
     */
    private val state = BottomSheetState(confirmValueChange = { it != BottomSheetValue.Collapsed || allowCollapse })
        .apply { contentHeight = 1000 }

    /**
     * Each drag gets a fresh clock starting at zero; releasing the drag is what makes the state
     * choose where to settle.
     */
    private fun dragBy(dy: Float) = runBlocking(Clock()) {
        state.addOffsetY(dy)
        state.onDragStopped()
    }

    // State writes outside a composition post Compose's apply task to the main looper; it must run
    // here, or later Compose tests in this JVM never see their state changes.
    @After
    fun applyWrites() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun dragsSettleOnTheNearestAllowedValue() {
        runBlocking(Clock()) { state.expand() }
        assertTrue(state.visible)
        assertEquals(BottomSheetValue.Expanded, state.value)
        assertEquals(0f, state.offsetY)

        // From Expanded at 0, a 400 drag reaches 400, and the sheet is expected to settle at 500.
        dragBy(400f)
        assertEquals(500f, state.offsetY)

        // 500 + 300 = 800 lies nearest Collapsed, so the refusal sends it back to Peeked at 500.
        dragBy(300f) // nearest is Collapsed, which is refused
        assertEquals(BottomSheetValue.Peeked, state.value)
        assertEquals(500f, state.offsetY)

        allowCollapse = true
        dragBy(5000f) // clamped at the content height
        assertEquals(BottomSheetValue.Collapsed, state.value)
        assertEquals(1000f, state.offsetY)
        assertFalse(state.visible)
    }

    @Test
    fun skippedPeekExpandsAndTheValueSurvivesSaving() {
        state.skipPeeked = true
        runBlocking(Clock()) { state.peek() }
        assertEquals(BottomSheetValue.Expanded, state.value)

        // A save and restore round trip keeps both the value and the visibility.
        val restored = BottomSheetState.restore(BottomSheetState.save(state))
        assertEquals(BottomSheetValue.Expanded, restored.value)
        assertTrue(restored.visible)
        runBlocking(Clock()) { resetBottomSheetLayout(state) }
        assertEquals(BottomSheetValue.Collapsed, state.value)
        assertFalse(state.visible)
    }
}
