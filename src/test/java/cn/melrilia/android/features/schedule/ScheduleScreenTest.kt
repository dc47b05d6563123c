package cn.melrilia.android.features.schedule

import android.os.Looper
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.stubs.SchoolStubs
import cn.melrilia.stubs.SsoAccount
import cn.melrilia.stubs.StubBuilding
import cn.melrilia.stubs.StubCalendarEvent
import cn.melrilia.stubs.StubCourse
import cn.melrilia.stubs.StubExam
import cn.melrilia.stubs.StubNetwork
import cn.melrilia.stubs.StubTerm
import cn.melrilia.stubs.TeachingCenterData
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The schedule page against the school stand-ins, whose term began last Monday (today is in week 2). */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    private val today = LocalDate.now()
    private val term = StubTerm("2025-2026-1", "2025-2026学年第一学期", today.with(DayOfWeek.MONDAY).minusWeeks(1))
    private val school = SchoolStubs(
        SsoAccount("1120240001", "pa55-word"),
        TeachingCenterData(
            listOf(term), term.code,
            courses = mapOf(term.code to listOf(
                StubCourse("100001", "高等数学", "张老师", "1-101", 1, 1, 2, (1..16).toSet()),
                StubCourse("100002", "大学物理", "李老师", "2-101", 3, 3, 4, setOf(2)),
            )),
            exams = mapOf(term.code to listOf(StubExam("100001", "高等数学", today, "08:00-10:00", "1-205", "12"))),
            buildings = listOf(StubBuilding("01", "一号教学楼", listOf("1-102", "1-101")), StubBuilding("02", "二号教学楼", listOf("2-101"))),
            otherClasses = mapOf(term.code to listOf(StubCourse("300003", "线性代数", "王老师", "1-101", today.dayOfWeek.value, 1, 2, setOf(2)))),
        ),
    )
    private val network = StubNetwork().also { school.startOn(it) }.install()
    private val graph get() = ApplicationProvider.getApplicationContext<App>().graph
    private val messages = mutableListOf<String>()

    @After
    fun close() {
        network.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(tab: String? = null) {
        compose.setContent {
            val snackbar = rememberSnackbarState(rememberCoroutineScope())
            LaunchedEffect(snackbar) { snapshotFlow { snackbar.currentMessage }.collect { it?.let { messages += it.message } } }
            ScheduleScreen(MainController(rememberCoroutineScope(), rememberNavController(), snackbar, rememberImageHostState()))
        }
        tab?.let { compose.onNodeWithText(it).performClick() }
    }

    private fun signIn() = runBlocking {
        graph.schoolLoginRepo.get().login("1120240001", "pa55-word", graph.smsCodeRequestHub.get().createSmsCodeHandler())
    }

    private fun count(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; messages: $messages" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100) // lets a shown snackbar time out
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun noDialog() = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty()

    private fun click(text: String) = compose.onAllNodesWithText(text, substring = true).onLast().performClick()

    @Test
    fun courseScheduleSyncsAndShowsTheWeekWithDetailsAndSettings() {
        open()
        click("获取课程表")
        waitFor { messages.any { "获取当前学期失败" in it } }
        signIn()
        click("获取课程表")
        waitFor { count("第2周") == 1 && count("@2-101") == 1 }
        waitFor { "课程表已同步" in messages }
        assert(count("@1-101") == 1 && count("考试：高等数学") == 1 && count("周日\n") == 1)

        compose.onNodeWithContentDescription("上一周").performClick()
        waitFor { count("第1周") == 1 }
        assert(count("@2-101") == 0 && count("@1-101") == 1 && count("考试：") == 0)
        click("@1-101")
        waitFor { count("教师：张老师") == 1 }
        click("关闭")

        compose.onNodeWithContentDescription("settings").performClick()
        compose.onAllNodes(isToggleable())[0].performClick()
        waitFor { count("周日\n") == 0 }
    }

    @Test
    fun ddlsShowWithinTheWindowAndTheCourseSiteCalendarSyncs() {
        val ddl = graph.ddlScheduleRepo.get()
        val now = LocalDateTime.now()
        runBlocking { listOf(-4L to "四天前", -1L to "昨天", 6L to "六天后", 8L to "八天后").forEach { ddl.addSchedule(it.second, now.plusDays(it.first), "") } }
        open("DDL")
        // By default: due within 7 days, or overdue by up to 3 days.
        waitFor { count("昨天") == 1 && count("六天后") == 1 }
        assert(count("四天前") == 0 && count("八天后") == 0)
        runBlocking { graph.ddlSettings.get().afterDay.set(5) }
        waitFor { count("四天前") == 1 }

        school.courseSite.events = listOf(StubCalendarEvent("1@lexue", "实验报告 截止", "", "大学物理", Instant.now().plusSeconds(86400)))
        signIn()
        click("同步乐学日历")
        waitFor { count("实验报告 截止") == 1 && "乐学日历已同步" in messages }
    }

    @Test
    fun customDdlIsAddedEditedAndDeleted() {
        open("DDL")
        compose.onNodeWithContentDescription("添加 DDL").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("社团报名")
        click("选择日期")
        click("确定") // the date dialog: today
        click("确定")
        waitFor { count("社团报名") == 1 && noDialog() }

        click("社团报名")
        compose.onNodeWithText("编辑").performScrollTo().performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("社团面试")
        click("确定")
        waitFor { count("社团面试") == 1 && count("社团报名") == 0 && noDialog() }

        click("社团面试")
        compose.onNodeWithText("删除").performScrollTo().performClick()
        waitFor { count("确认删除吗") == 1 }
        click("确定")
        waitFor { count("社团面试") == 0 && count("暂无 DDL") == 1 }
    }

    @Test
    fun freeClassroomsRetryThenShowRoomsByTheSettings() {
        open("空教室")
        waitFor { count("教学楼加载失败，点击重试") == 1 }
        signIn()
        click("教学楼加载失败")
        waitFor { count("二号教学楼") == 1 }
        click("一号教学楼")
        // 1-101 holds 线性代数 today in periods 1-2; 1-102 is free all day.
        waitFor { count("空闲时段：00:00-08:00、09:35-24:00") == 1 && count("空闲时段：00:00-24:00") == 1 }

        runBlocking { graph.freeClassroomSettings.get().run { hideBusyClassroom.set(true); freeMinutesThreshold.set(24 * 60) } }
        waitFor { count("没有空闲的教室") == 1 && count("1-10") == 0 }
        runBlocking { graph.freeClassroomSettings.get().freeMinutesThreshold.set(1) }
        waitFor { count("1-102") == 1 }
    }
}
