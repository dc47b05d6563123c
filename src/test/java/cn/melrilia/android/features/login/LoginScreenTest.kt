package cn.melrilia.android.features.login

import android.os.Looper
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.SnackbarHost
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.nav.NavDestConfig
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.SchoolStubs
import cn.melrilia.stubs.SsoAccount
import cn.melrilia.stubs.StubNetwork
import cn.melrilia.stubs.StubTerm
import cn.melrilia.stubs.TeachingCenterData
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    private val sid = "1120240001"
    private val term = StubTerm("2024-2025-1", "2024-2025学年第一学期", LocalDate.of(2024, 9, 2))
    private val school = SchoolStubs(SsoAccount(sid, "school-pw", smsCode = "135790"), TeachingCenterData(listOf(term), term.code))
    private val network = StubNetwork().also {
        school.startOn(it)
        CommunityServer.start(it, CommunityData(listOf(CommunityAccount(sid, "bit101-pw", "甲")), mapOf(sid to "school-pw")))
    }.install()
    private val graph get() = ApplicationProvider.getApplicationContext<App>().graph
    private lateinit var nav: NavHostController

    @After
    fun close() {
        network.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(community: Boolean) = compose.setContent {
        nav = rememberNavController()
        val snackbar = rememberSnackbarState(rememberCoroutineScope())
        val controller = MainController(rememberCoroutineScope(), nav, snackbar, rememberImageHostState())
        NavHost(nav, startDestination = NavDestConfig.Index.route) {
            composable(NavDestConfig.Index.route) { Text("首页") }
            composable(NavDestConfig.Login.route, NavDestConfig.Login.arguments) { LoginScreen(controller, it.arguments?.getBoolean("community") ?: false) }
        }
        SnackbarHost(snackbar)
    }.also { compose.runOnUiThread { nav.navigate(NavDest.Login(community).route) } }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun enter(username: String, password: String, button: String) {
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(username)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
        compose.onNodeWithText(button).performClick()
    }

    private fun backHome() = waitFor { nav.currentDestination?.route == NavDestConfig.Index.route }

    @Test
    fun schoolLoginShowsEachErrorThenAsksForTheSmsCodeStoresTheSessionAndGoesBack() {
        open(community = false)
        enter(sid, "", "登录")
        waitFor { shown("请填写学号和密码") }
        enter(sid, "wrong", "登录")
        waitFor { shown("账号或密码未通过验证，请检查后重新登录。") }

        enter(sid, "school-pw", "登录")
        val hub = graph.smsCodeRequestHub.get()
        waitFor { hub.request.value != null }
        hub.submit("135790")
        waitFor { shown("登录成功") }
        backHome()
        val status = graph.loginStatus.get()
        runBlocking {
            assertEquals(sid, status.sid.get())
            assertTrue(status.schoolConnected.get())
            // the community step logged in with the school identity
            assertTrue(status.fakeCookie.get().isNotBlank())
        }
        assertTrue(status.cookieManager.cookieStore.cookies.any { it.domain.endsWith("bit.edu.cn") })
    }

    @Test
    fun communityOnlyLoginStoresATokenByPasswordAndBySchoolIdentity() {
        val status = graph.loginStatus.get()
        open(community = true)
        enter(sid, "bit101-pw", "BIT101 密码登录")
        waitFor { shown("BIT101 登录成功") }
        backHome()
        val byPassword = runBlocking { status.fakeCookie.get() }
        assertTrue(byPassword.isNotBlank())

        runBlocking { status.fakeCookie.set("") }
        compose.runOnUiThread { nav.navigate(NavDest.Login(true).route) }
        enter(sid, "school-pw", "统一身份认证登录")
        backHome()
        assertTrue(runBlocking { status.fakeCookie.get() }.isNotBlank())
    }
}
