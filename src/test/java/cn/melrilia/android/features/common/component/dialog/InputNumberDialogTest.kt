/*
 * Shows InputNumberDialog only while `shown` is true. onDismiss clears that flag, so the dialog
 * leaving the tree is how the tests see it close. Every onChange value and snackbar message is
 * collected in a list so the tests can check them.
 */
package cn.melrilia.android.features.common.component.dialog

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import cn.melrilia.android.testing.composeHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputNumberDialogTest {
    @get:Rule(order = 0)
    val host = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val changes = mutableListOf<Int>()
    private val snacks = mutableListOf<String>()
    /**
     * A mutableStateOf, so that clearing it from onDismiss recomposes the content and removes the
     * dialog.
     */
    private val shown = mutableStateOf(true)

    private fun show() = compose.setContent {
        if (shown.value) {
            InputNumberDialog(
                title = "节数", text = "一天的课程节数", value = 13,
                onChange = { changes += it }, onDismiss = { shown.value = false },
                onSnackBar = { snacks += it },
            )
        }
    }

    @Test
    fun validNumberReachesOnChangeAndClosesTheDialog() {
        show()
        // Replaces the initial 13 instead of appending to it, so the submitted text is exactly
        // "7".
        compose.onNode(hasSetTextAction()).performTextReplacement("7")
        compose.onNodeWithText("确定").performClick()
        compose.waitForIdle()
        assertEquals(listOf(7), changes)
        assertEquals(listOf("设置成功OvO"), snacks)
        assertTrue(!shown.value)
    }

    @Test
    fun negativeNumberShowsTheFormatErrorAndKeepsTheDialog() {
        show()
        // The negative value must be rejected before onChange: the format error shows, changes
        // stays empty and the dialog is not dismissed.
        compose.onNode(hasSetTextAction()).performTextReplacement("-3")
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("格式校验失败Orz").assertIsDisplayed()
        assertEquals(emptyList<Int>(), changes)
        assertTrue(shown.value)
    }
}
