/*
 * Walks the setting pages reached from the "我的" page. A shared base class opens them and adds
 * helpers that wait on snackbars, on stored values and on icons; three test classes cover the page
 * index with its sub-pages, the account page, and the schedule and DDL pages that sync with the
 * school. Each change is checked twice: through the UI, and by polling the graph's settings or
 * repositories until the stored value matches. The version map handed to the community server is
 * also kept in a top-level variable, so a test can change the server's version reply mid-run. All
 * three classes run on a 1200dp-tall screen.
 */
package cn.melrilia.android.features.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.di.AppGraph
import cn.melrilia.android.features.MainActivity
import cn.melrilia.android.config.setting.base.PageShowOnNav.*
import cn.melrilia.android.features.theme.ThemeViewModel_Factory
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.COMMUNITY
import cn.melrilia.android.testing.COMMUNITY_PASSWORD
import cn.melrilia.android.testing.STUDENT
import cn.melrilia.android.testing.TERM
import cn.melrilia.android.testing.signIn
import cn.melrilia.stubs.StubCalendarEvent
import cn.melrilia.stubs.StubCourse
import cn.melrilia.stubs.TeachingCenterData
import java.io.ByteArrayInputStream
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The setting route from the 我的 page's settings button (described "设置"). */
abstract class SettingJobTest(
    teaching: TeachingCenterData = TeachingCenterData(listOf(TERM), TERM.code),
    events: List<StubCalendarEvent> = emptyList(),
    version: Map<String, Any> = COMMUNITY.version,
    prepare: suspend AppGraph.() -> Unit = {},
) : AppJobTest(teaching, events = events, community = COMMUNITY.copy(version = version), prepare = prepare) {
    // Goes to the "我的" tab first, since the settings icon is on that page.
    fun openSettings(icon: String) {
        click("我的")
        clickIcon(icon)
    }

    /** Snackbar timers run on the test clock: moving it lets queued messages show. */
    fun snack(text: String) = waitFor { app.mainClock.advanceTimeBy(200); shown(text) }
    // Runs the suspend read with runBlocking on every pump until it equals the expected value,
    // failing once waitFor's 30-second limit passes.
    fun <T> untilStored(expected: T, read: suspend () -> T) = waitFor { runBlocking { read() } == expected }
    fun clickIcon(description: String) {
        waitFor { app.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        // onNodeWithContentDescription fails if more than one node carries the description.
        app.onNodeWithContentDescription(description).performClick()
    }
    // Needs exactly one editable node on screen, which is the open dialog's field.
    fun type(text: String) = app.onNode(hasSetTextAction()).performTextReplacement(text)
}

/** The stand-in's version info, read at each request; a test may raise it. */
private var serverVersion = mutableMapOf<String, Any>()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingScreenTest : SettingJobTest(version = COMMUNITY.version.toMutableMap().also { serverVersion = it }) {
    // The left edge of the first node with the text, used to compare positions on the bottom bar.
    private fun left(text: String) = app.onAllNodesWithText(text)[0].fetchSemanticsNode().boundsInRoot.left

    @Test
    fun eachPageOpensFromTheIndexStoresItsChangesAndThePagesShowOnTheBar() {
        openSettings("设置")
        click("页面设置")
        click("课程表")
        // The schedule page cannot be hidden, so clicking it only shows a snackbar.
        snack("课程表不能隐藏")
        click("地图")
        // Moving 话廊 up once and 课程表 down twice, with 地图 hidden, gives the four-page order checked
        // after saving.
        clickIcon("上移话廊")
        clickIcon("下移课程表")
        clickIcon("下移课程表")
        click("保存")
        untilStored(listOf(Gallery, Schedule, BIT101Web, Mine)) { graph.pageSettings.get().pageOrder.get() }

        click("外观设置")
        click("深色")
        // read where the app theme reads it
        val theme = ThemeViewModel_Factory.create(graph.themeSettings).get()
        untilStored(DarkThemeMode.Dark) { theme.darkThemeModeFlow.first() }
        clickIcon("返回")

        click("课程表设置")
        click("作息时间")
        // An end before the start is rejected with an error naming the bad row, and nothing is
        // stored.
        type("08:00,07:00")
        click("确定")
        waitFor("第 1 行应为 开始,结束（如 08:00,08:45）")
        // Two valid rows are stored exactly as typed, newline included.
        type("08:00,08:45\n08:50,09:35")
        click("确定")
        untilStored("08:00,08:45\n08:50,09:35") { graph.courseScheduleSettings.get().timeTable.get() }
        clickIcon("返回")

        click("DDL设置")
        click("显示截止前的天数")
        type("10")
        click("确定")
        // The number is stored as a Long.
        untilStored(10L) { graph.ddlSettings.get().beforeDay.get() }
        clickIcon("返回")

        click("空教室查询设置")
        click("隐藏忙碌的教室")
        untilStored(true) { graph.freeClassroomSettings.get().hideBusyClassroom.get() }
        clickIcon("返回")

        click("话廊设置")
        waitFor("暂无话廊设置")
        clickIcon("返回")

        click("关于")
        assertTrue(shown("1.3.0 (5)"))
        click("检查更新")
        // The server's reply still carries the same version as the app, so nothing new is offered.
        snack("已是最新版本")
        // version_code 6 is above the app's 5 shown in "1.3.0 (5)", so the next check offers 1.4.0
        // with its message.
        serverVersion.putAll(mapOf("version_code" to 6, "version_name" to "1.4.0", "msg" to "修复课程表"))
        click("检查更新")
        waitFor { shown("发现新版本 1.4.0") && shown("修复课程表") }
        click("取消")
        clickIcon("返回")
        // the index's back leaves the setting route; the home bar shows the saved pages
        clickIcon("返回")
        waitFor { shown("话廊") && !shown("地图") }
        // Saved order puts 话廊 before the web page on the bar.
        assertTrue(left("话廊") < left("网页"))
        // started again, the index opens on the schedule page, though it is no longer first on the bar
        app.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            // The selected tab is found by text and selection state together.
            waitFor { app.onAllNodes(hasText("日程") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
            assertTrue(left("话廊") < left("日程"))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingAccountTest : SettingJobTest(prepare = {
    loginStatus.get().sid.set(STUDENT)
    communityLoginRepo.get().login(STUDENT, COMMUNITY_PASSWORD)
}) {
    @Test
    fun accountPageShowsTheSessionsEditsTheProfileAndLogsOut() {
        openSettings("设置")
        click("账号设置")
        waitFor("甲")
        assertTrue(shown("BIT101 已连接") && shown("$STUDENT · 未连接"))
        val users = graph.userRepo.get()

        click("昵称")
        type("丙")
        click("确定")
        snack("修改成功")
        waitFor("丙")
        untilStored("丙") { users.getUserInfo().user.nickname }

        // the avatar comes from the system picker and is uploaded
        val picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        // The picked URI is backed by three bytes on the application's content resolver.
        shadowOf(ApplicationProvider.getApplicationContext<App>().contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        click("头像")
        // The avatar click must start an ACTION_GET_CONTENT request for result, answered here with
        // the picked URI.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // A non-empty avatar mid in the repository shows the upload finished.
        waitFor { runBlocking { users.getUserInfo().user.avatar.mid }.isNotEmpty() }

        click("退出登录")
        waitFor("未登录")
        // Logging out clears the stored cookie to an empty string.
        untilStored("") { graph.loginStatus.get().fakeCookie.get() }
        click("登录")
        waitFor("学号")
    }
}

/** The calendar and DDL setting pages against the school stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SchoolSettingPagesTest : SettingJobTest(
    TeachingCenterData(listOf(TERM), TERM.code, courses = mapOf(TERM.code to listOf(StubCourse("100001", "高等数学", "张老师", "1-101", 2, 1, 2, (1..16).toSet())))),
    listOf(StubCalendarEvent("1@lexue", "实验一 截止", "", "大学物理", Instant.parse("2024-10-08T15:59:00Z"))),
    prepare = { signIn() },
) {
    @Test
    fun calendarSyncsTheTermAndDdlRefreshesAndSyncsTheCourseSite() {
        openSettings("设置")
        click("课程表设置")
        // a blank term syncs the current one
        click("学期")
        type("")
        click("确定")
        snack("课程表已同步")
        val settings = graph.courseScheduleSettings.get()
        // The term code and first day are stored together from the synced term.
        untilStored(TERM.code to TERM.firstDay) { settings.term.get() to settings.firstDay.get() }
        // The course list is read from local storage, so the sync must have saved it.
        assertEquals(listOf("高等数学"), runBlocking { graph.coursesRepo.get().getCoursesFromLocal(TERM.code).first().map { it.name } })
        waitFor { shown(TERM.code) && shown(TERM.firstDay.toString()) }
        clickIcon("返回")

        click("DDL设置")
        click("更新乐学日历订阅地址")
        snack("订阅地址已更新")
        // The updated subscription address must hold the calendar export path.
        assertTrue(runBlocking { graph.ddlSettings.get().lexueCalendarUrl.get() }.contains("/calendar/export_execute.php"))
        click("同步乐学日程")
        snack("乐学日程已同步")
        // A window around the event's due time must return just the synced event.
        val window = graph.ddlScheduleRepo.get().getSchedules(LocalDateTime.of(2024, 10, 1, 0, 0), LocalDateTime.of(2024, 10, 31, 0, 0))
        assertEquals(listOf("实验一 截止"), runBlocking { window.first().map { it.title } })
    }
}
