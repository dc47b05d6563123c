package cn.melrilia.android.features.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.config.setting.base.PageShowOnNav.*
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.*
import cn.melrilia.android.features.theme.ThemeViewModel_Factory
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.api.service.school.*
import cn.melrilia.stubs.*
import java.io.ByteArrayInputStream
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private val noAnim = NavAnimation({ EnterTransition.None }, { ExitTransition.None }, { EnterTransition.None }, { ExitTransition.None })

/** The setting route inside a main NavHost as MainApp builds it; snackbar messages go to [snacks]. */
class SettingHost(private val compose: AndroidComposeTestRule<*, *>, route: String) {
    val graph = ApplicationProvider.getApplicationContext<App>().graph
    val snacks = mutableListOf<String>()
    lateinit var nav: NavHostController

    init {
        compose.setContent {
            nav = rememberNavController()
            val controller = MainController(rememberCoroutineScope(), nav, rememberSnackbarState(rememberCoroutineScope()), rememberImageHostState())
            NavHost(nav, "start") {
                composable("start") {}
                composableSetting(noAnim, nav) { _, start -> SettingScreen(controller, start) }
                composableLogin(noAnim, nav) {}
            }
            LaunchedEffect(Unit) {
                snapshotFlow { controller.snackbarHostState.currentMessage }.filterNotNull().collect { snacks += it.message }
            }
        }
        compose.runOnIdle { nav.navigate(NavDest.Setting(route).route) }
    }

    /** Waits, pumping the main looper, until [done] holds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out, snackbar: $snacks" }
            shadowOf(Looper.getMainLooper()).idle()
            // lets snackbar timers run out, so queued messages show
            compose.mainClock.advanceTimeBy(200)
            Thread.sleep(10)
        }
    }

    fun <T> untilStored(expected: T, read: suspend () -> T) = until { runBlocking { read() } == expected }
    fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    fun click(text: String) = compose.onNodeWithText(text).performClick().let { compose.waitForIdle() }
    fun clickIcon(description: String) = compose.onNodeWithContentDescription(description).performClick().let { compose.waitForIdle() }
    fun type(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingScreenTest {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    private val network = StubNetwork()
    private val version = mutableMapOf<String, Any>("min_version_code" to 1, "min_version_name" to "1.0.0",
        "version_code" to 5, "version_name" to "1.3.0", "url" to "https://example.invalid/app.apk", "msg" to "")

    private fun start(route: String): SettingHost {
        CommunityServer.start(network, CommunityData(listOf(CommunityAccount("1120230001", "pass-a", "甲")), version = version))
        network.install()
        return SettingHost(compose, route)
    }

    @After
    fun close() = network.close()

    @Test
    fun eachPageOpensFromTheIndexAndStoresItsChanges() = with(start("")) {
        click("页面设置")
        click("课程表")
        until { "启动页不能隐藏" in snacks }
        click("地图")
        clickIcon("上移话廊")
        click("启动时打开我的")
        click("保存")
        untilStored(listOf(Schedule, Gallery, BIT101Web, Mine)) { graph.pageSettings.get().pageOrder.get() }
        untilStored(Mine) { graph.pageSettings.get().homePage.get() }

        click("外观设置")
        click("深色")
        // read where the app theme reads it
        val theme = ThemeViewModel_Factory.create(graph.themeSettings).get()
        untilStored(DarkThemeMode.Dark) { theme.darkThemeModeFlow.first() }
        clickIcon("返回")

        click("课程表设置")
        click("作息时间")
        type("08:00,07:00")
        click("确定")
        assertEquals(true, shows("第 1 行应为 开始,结束（如 08:00,08:45）"))
        type("08:00,08:45\n08:50,09:35")
        click("确定")
        untilStored("08:00,08:45\n08:50,09:35") { graph.courseScheduleSettings.get().timeTable.get() }
        clickIcon("返回")

        click("DDL设置")
        click("显示截止前的天数")
        type("10")
        click("确定")
        untilStored(10L) { graph.ddlSettings.get().beforeDay.get() }
        clickIcon("返回")

        click("空教室查询设置")
        click("隐藏忙碌的教室")
        untilStored(true) { graph.freeClassroomSettings.get().hideBusyClassroom.get() }
        clickIcon("返回")

        click("话廊设置")
        until { shows("暂无话廊设置") }
        clickIcon("返回")

        click("关于")
        assertEquals(true, shows("1.3.0 (5)"))
        click("检查更新")
        until { "已是最新版本" in snacks }
        version += mapOf("version_code" to 6, "version_name" to "1.4.0", "msg" to "修复课程表")
        click("检查更新")
        until { shows("发现新版本 1.4.0") && shows("修复课程表") }
        click("取消")
        clickIcon("返回")
        // the index's back leaves the setting route
        clickIcon("返回")
        until { nav.currentDestination?.route == "start" }
    }

    @Test
    fun accountPageShowsTheSessionsEditsTheProfileAndLogsOut() = with(start("account")) {
        runBlocking {
            graph.loginStatus.get().sid.set("1120230001")
            graph.communityLoginRepo.get().login("1120230001", "pass-a")
        }
        until { shows("甲") }
        assertEquals(true, shows("BIT101 已连接") && shows("1120230001 · 未连接"))
        val users = graph.userRepo.get()

        click("昵称")
        type("丙")
        click("确定")
        until { shows("丙") && "修改成功" in snacks }
        untilStored("丙") { users.getUserInfo().user.nickname }

        // the avatar comes from the system picker and is uploaded
        val picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        shadowOf(ApplicationProvider.getApplicationContext<App>().contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        click("头像")
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        until { runBlocking { users.getUserInfo().user.avatar.mid }.isNotEmpty() }

        click("退出登录")
        until { shows("未登录") }
        untilStored("") { graph.loginStatus.get().fakeCookie.get() }
        click("登录")
        until { nav.currentDestination?.route?.startsWith("login") == true }
    }
}

/** The calendar and DDL setting pages against the school stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SchoolSettingPagesTest : SchoolStandIns() {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    @Test
    fun calendarSyncsTheTermAndDdlRefreshesAndSyncsTheCourseSite() {
        val graph = ApplicationProvider.getApplicationContext<App>().graph
        runBlocking { graph.schoolLoginRepo.get().login(SID, PASSWORD, graph.smsCodeRequestHub.get().createSmsCodeHandler()) }
        school.courseSite.events = listOf(StubCalendarEvent("1@lexue", "实验一 截止", "", "大学物理", Instant.parse("2024-10-08T15:59:00Z")))
        with(SettingHost(compose, "")) {
            click("课程表设置")
            // a blank term syncs the current one
            click("学期")
            type("")
            click("确定")
            until { "课程表已同步" in snacks }
            val settings = graph.courseScheduleSettings.get()
            assertEquals(TERM.code to TERM.firstDay, runBlocking { settings.term.get() to settings.firstDay.get() })
            assertEquals(listOf("高等数学"), runBlocking { graph.coursesRepo.get().getCoursesFromLocal(TERM.code).first().map { it.name } })
            until { shows(TERM.code) && shows(TERM.firstDay.toString()) }
            clickIcon("返回")

            click("DDL设置")
            click("更新乐学日历订阅地址")
            until { "订阅地址已更新" in snacks }
            assertTrue(runBlocking { graph.ddlSettings.get().lexueCalendarUrl.get() }.contains("/calendar/export_execute.php"))
            click("同步乐学日程")
            until { "乐学日程已同步" in snacks }
            val window = graph.ddlScheduleRepo.get().getSchedules(LocalDateTime.of(2024, 10, 1, 0, 0), LocalDateTime.of(2024, 10, 31, 0, 0))
            assertEquals(listOf("实验一 截止"), runBlocking { window.first().map { it.title } })
        }
    }
}
