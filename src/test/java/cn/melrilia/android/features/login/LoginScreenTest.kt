/*
 * Drives the whole app from launch through the login screens using AppJobTest's helpers. The SMS
 * code is set to the same "135790" the test later types into the dialog. After each login it reads
 * LoginStatus to confirm what was stored.
 */
package cn.melrilia.android.features.login

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithText
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.COMMUNITY_PASSWORD
import cn.melrilia.android.testing.SCHOOL_PASSWORD
import cn.melrilia.android.testing.STUDENT
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the start: the school login (with its SMS step) and the community login. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : AppJobTest(smsCode = "135790") {
    private val schoolPrompt = "登录校园账号后使用课表和校园查询"

    /**
     * The first two text fields are the username and the password; `button` picks which login
     * button is pressed.
     */
    private fun enter(username: String, password: String, button: String) {
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement(username)
        app.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
        app.onNodeWithText(button).performClick()
    }

    @Test
    fun schoolLoginShowsEachErrorThenAsksForTheSmsCodeStoresTheSessionAndGoesBack() {
        waitFor(schoolPrompt)
        click("登录")
        // An empty password must give the fill-in message before any credential check.
        enter(STUDENT, "", "登录")
        waitFor("请填写学号和密码")
        enter(STUDENT, "wrong", "登录")
        waitFor("账号或密码未通过验证，请检查后重新登录。")

        enter(STUDENT, SCHOOL_PASSWORD, "登录")
        // the SMS-code dialog of MainApp's host
        waitFor("短信验证码")
        // onLast targets the dialog's field, which comes after the login form's fields.
        app.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("135790")
        click("确定")
        waitFor("登录成功")
        // back on the index, whose schedule page now shows instead of the prompt
        waitFor { shown("日程") && !shown(schoolPrompt) }
        val status = graph.loginStatus.get()
        runBlocking {
            assertEquals(STUDENT, status.sid.get())
            assertTrue(status.schoolConnected.get())
            // the community step logged in with the school identity
            assertTrue(status.fakeCookie.get().isNotBlank())
        }
        // The school session is expected to keep its cookies for a bit.edu.cn domain in the cookie
        // manager.
        assertTrue(status.cookieManager.cookieStore.cookies.any { it.domain.endsWith("bit.edu.cn") })
    }

    @Test
    fun communityOnlyLoginByPasswordStoresATokenAndShowsTheGallery() {
        val status = graph.loginStatus.get()
        click("话廊")
        waitFor("BIT101 尚未连接，不影响校园功能")
        click("登录")
        // Uses the community password with the community button, so only the community session is
        // created.
        enter(STUDENT, COMMUNITY_PASSWORD, "BIT101 密码登录")
        waitFor("BIT101 登录成功")
        waitFor { shown("话廊") && !shown("立即重试") }
        assertTrue(runBlocking { status.fakeCookie.get() }.isNotBlank())
    }
}
