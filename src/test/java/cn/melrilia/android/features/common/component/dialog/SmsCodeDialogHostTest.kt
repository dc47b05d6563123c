/*
 * Pairs SmsCodeDialogHost with a SmsCodeRequestHub. A handler made from the hub suspends in
 * onSmsCode until the dialog is answered, and answer() runs that round trip for each test. It
 * returns the handler's outcome as a Result.
 */
package cn.melrilia.android.features.common.component.dialog

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.testing.composeHostActivity
import cn.melrilia.api.model.common.SmsCodeRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dialog answers the login flow's waiting SMS handler. */
@RunWith(RobolectricTestRunner::class)
class SmsCodeDialogHostTest {
    @get:Rule(order = 0)
    val host = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val hub = SmsCodeRequestHub()

    /**
     * Checks that the dialog is absent both before the request and after act(), and that the
     * request is finished once the UI is idle. runCatching turns a cancellation into a failed
     * Result the test can inspect.
     */
    private fun answer(act: () -> Unit): Result<String> {
        compose.setContent { SmsCodeDialogHost(hub) }
        compose.onNodeWithText("短信验证码").assertDoesNotExist()
        val answer = compose.runOnIdle {
            // Started on MainScope so the suspended handler runs on the main thread that the
            // compose test idles.
            MainScope().async { runCatching { hub.createSmsCodeHandler().onSmsCode(SmsCodeRequest("1", "138****0000", "login")) } }
        }
        compose.onNodeWithText("验证码已发送至 138****0000").assertExists()
        act()
        compose.waitForIdle()
        assertTrue(answer.isCompleted)
        compose.onNodeWithText("短信验证码").assertDoesNotExist()
        return runBlocking { answer.await() }
    }

    @Test
    fun enteredCodeIsSubmitted() = assertEquals("123456", answer {
        compose.onNodeWithText("确定").assertIsNotEnabled()
        // The confirm button starts out disabled. The spaces around the code are expected to be
        // trimmed, so the handler gets "123456".
        compose.onNode(hasSetTextAction()).performTextReplacement(" 123456 ")
        compose.onNodeWithText("确定").performClick()
    }.getOrThrow())

    @Test
    fun cancelEndsTheHandlerWithCancellation() =
        assertTrue(answer { compose.onNodeWithText("取消").performClick() }.exceptionOrNull() is CancellationException)
}
