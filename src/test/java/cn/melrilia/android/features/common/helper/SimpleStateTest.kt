/*
 * Exercises the ViewModel helpers that run a block and publish its outcome to a StateFlow or to
 * LiveData. Outcomes arrive through the main looper, so each step calls idle() before reading the
 * state.
 */
package cn.melrilia.android.features.common.helper

import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.features.common.utils.ColorUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleStateTest {
    /**
     * An empty ViewModel, used only as the receiver for the helper extensions.
     */
    private val vm = object : ViewModel() {}
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun errorDataStateRunsOneAtATimeAndKeepsACancellersState() {
        val state = MutableStateFlow<SimpleErrorDataState<String>?>(null)
        val gate = CompletableDeferred<String>()
        // The gate keeps the first block suspended, so the state stays Loading.
        val job = vm.withSimpleErrorDataState(state) { gate.await() }
        assertEquals(SimpleErrorDataState.Loading, state.value)
        // A second call while one is running returns null, and its block is expected not to run.
        assertNull(vm.withSimpleErrorDataState(state) { "second" })
        gate.complete("登录成功")
        idle()
        assertEquals(SimpleErrorDataState.Success("登录成功"), state.value)

        // The thrown exception's message becomes the Error text.
        vm.withSimpleErrorDataState(state) { throw IllegalStateException("密码错误") }
        idle()
        assertEquals(SimpleErrorDataState.Error("密码错误"), state.value)

        // After cancelling, the test clears the state; it must stay null, so the cancelled block
        // writes nothing over it.
        val running = vm.withSimpleErrorDataState(state) { awaitCancellation() }!!
        running.cancel()
        state.value = null
        idle()
        assertNull(state.value)
    }

    @Test
    fun stateLiveDataEndsInSuccessOrFail() {
        val live = MutableLiveData<SimpleState>()
        vm.withSimpleStateLiveData(live) { }
        idle()
        assertEquals(SimpleState.Success, live.value)
        vm.withSimpleStateLiveData(live) { error("offline") }
        idle()
        assertEquals(SimpleState.Fail, live.value)
    }

    @Test
    fun appVersionComesFromTheManifestAndLightnessFromLuminance() {
        val version = ApplicationProvider.getApplicationContext<android.content.Context>().appVersion
        // The expected version pair comes from the test build's manifest.
        assertEquals(AppVersion(5, "1.3.0"), version)
        assertTrue(ColorUtils.isLightColor(Color.White))
        // Pure green is expected to count as not light.
        assertFalse(ColorUtils.isLightColor(Color(0xFF00FF00)))
    }
}
