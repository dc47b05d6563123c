/*
 * Runs the schedule home page and its course, DDL and free-classroom tabs end to end against
 * school data set in the constructor: a term that began on the Monday before this week's, two
 * courses, an exam today, two buildings and a class taking 1-101 today. Before launch only the
 * student id is stored, so each first school fetch fails until a test calls signIn on the graph
 * mid-run. Text helpers match by substring and act on the last match. Settings are changed through
 * the UI, and each change ends by letting the snackbar time out so the next message is not held
 * back behind it.
 */
package cn.melrilia.android.features.schedule

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.STUDENT
import cn.melrilia.android.testing.signIn
import cn.melrilia.stubs.StubBuilding
import cn.melrilia.stubs.StubCalendarEvent
import cn.melrilia.stubs.StubCourse
import cn.melrilia.stubs.StubExam
import cn.melrilia.stubs.StubTerm
import cn.melrilia.stubs.TeachingCenterData
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Read once when the class loads; the term below begins on the Monday one week before this week's
 * Monday, so today always falls in week 2.
 */
private val today = LocalDate.now()
private val term = StubTerm("2025-2026-1", "2025-2026学年第一学期", today.with(DayOfWeek.MONDAY).minusWeeks(1))

/**
 * From the launcher: the schedule page (home) and its tabs against the school stand-ins,
 * whose term began last Monday (today is in week 2). The student id is stored but the school
 * session is gone (as after it ran out), so the pages first fail, then work once signed in.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest : AppJobTest(
    teaching = TeachingCenterData(
        listOf(term), term.code,
        courses = mapOf(term.code to listOf(
            StubCourse("100001", "高等数学", "张老师", "1-101", 1, 1, 2, (1..16).toSet()),
            StubCourse("100002", "大学物理", "李老师", "2-101", 3, 3, 4, setOf(2)),
        )),
        exams = mapOf(term.code to listOf(StubExam("100001", "高等数学", today, "08:00-10:00", "1-205", "12"))),
        buildings = listOf(StubBuilding("01", "一号教学楼", listOf("1-102", "1-101")), StubBuilding("02", "二号教学楼", listOf("2-101"))),
        otherClasses = mapOf(term.code to listOf(StubCourse("300003", "线性代数", "王老师", "1-101", today.dayOfWeek.value, 1, 2, setOf(2)))),
    ),
    events = listOf(StubCalendarEvent("1@lexue", "实验报告 截止", "", "大学物理", Instant.now().plusSeconds(86400))),
    prepare = { loginStatus.get().sid.set(STUDENT) },
) {
    // Substring matching lets "第2周" or "@2-101" count nodes that hold longer text.
    private fun count(text: String) = app.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    // No editable node on screen is taken to mean that every input dialog has closed.
    private fun noDialog() = app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty()

    /** Clicks the topmost node holding [text]. */
    private fun press(text: String) {
        // Waits first, since onLast fails when nothing matches.
        waitFor { count(text) > 0 }
        app.onAllNodesWithText(text, substring = true).onLast().performClick()
    }

    /** Lets a shown snackbar time out, so the next message can show. */
    private fun snackbarTimesOut() = app.mainClock.advanceTimeBy(10_000)

    /** Opens the tab's settings page, sets each number or switch through the UI and goes back. */
    private fun settings(vararg items: Pair<String, String?>) {
        // Opens the tab's settings page through its icon described "settings".
        app.onNodeWithContentDescription("settings").performClick()
        items.forEach { (item, number) ->
            click(item)
            // A null number marks a switch: clicking it toggles the switch and no dialog opens.
            number?.let {
                // onNode needs exactly one editable node, which here is the dialog's field.
                app.onNode(hasSetTextAction()).performTextReplacement(it)
                press("确定")
                waitFor { noDialog() }
            }
        }
        app.onNodeWithContentDescription("返回").performClick()
        snackbarTimesOut()
    }

    @Test
    fun courseScheduleSyncsAndShowsTheWeekWithDetailsAndSettings() {
        // Without a school session the first fetch fails with "获取当前学期失败".
        press("获取课程表")
        waitFor { count("获取当前学期失败") > 0 }
        // The failure's snackbar must time out, or the later "课程表已同步" would wait behind it.
        snackbarTimesOut()
        runBlocking { graph.signIn() }
        press("获取课程表")
        // Week 2 is the only week in which 大学物理 meets in 2-101, so its room shows once.
        waitFor { count("第2周") == 1 && count("@2-101") == 1 }
        waitFor { count("课程表已同步") > 0 }
        assert(count("@1-101") == 1 && count("考试：高等数学") == 1 && count("周日\n") == 1)

        // In week 1, 大学物理 and the exam, which is today and thus in week 2, both drop out while
        // 高等数学 stays.
        app.onNodeWithContentDescription("上一周").performClick()
        waitFor { count("第1周") == 1 }
        assert(count("@2-101") == 0 && count("@1-101") == 1 && count("考试：") == 0)
        // Opening a course shows its teacher in a detail dialog closed with "关闭".
        press("@1-101")
        waitFor { count("教师：张老师") == 1 }
        press("关闭")

        app.onNodeWithContentDescription("settings").performClick()
        // The first switch on the settings page turns the Sunday column off, as the missing "周日"
        // header shows.
        app.onAllNodes(isToggleable())[0].performClick()
        waitFor { count("周日\n") == 0 }
    }

    @Test
    fun ddlsShowWithinTheWindowAndTheCourseSiteCalendarSyncs() {
        val ddl = graph.ddlScheduleRepo.get()
        val now = LocalDateTime.now()
        // Four deadlines at 4 and 1 days past and 6 and 8 days ahead, all with an empty third
        // argument.
        runBlocking { listOf(-4L to "四天前", -1L to "昨天", 6L to "六天后", 8L to "八天后").forEach { ddl.addSchedule(it.second, now.plusDays(it.first), "") } }
        click("DDL")
        // By default: due within 7 days, or overdue by up to 3 days.
        waitFor { count("昨天") == 1 && count("六天后") == 1 }
        assert(count("四天前") == 0 && count("八天后") == 0)
        // Raising the overdue window to 5 days brings in the deadline from 4 days ago.
        settings("显示截止后的天数" to "5")
        waitFor { count("四天前") == 1 }

        runBlocking { graph.signIn() }
        // Once signed in, syncing the course-site calendar adds the event due a day from now.
        press("同步乐学日历")
        waitFor { count("实验报告 截止") == 1 && count("乐学日历已同步") > 0 }
    }

    @Test
    fun customDdlIsAddedEditedAndDeleted() {
        click("DDL")
        app.onNodeWithContentDescription("next week").performClick()
        // The first editable field takes the new entry's title.
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("社团报名")
        press("选择日期")
        press("确定") // the date dialog: today
        press("确定")
        waitFor { count("社团报名") == 1 && noDialog() }

        press("社团报名")
        // The edit button may sit below the visible area, so it is scrolled into view first.
        app.onNodeWithText("编辑").performScrollTo().performClick()
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement("社团面试")
        press("确定")
        waitFor { count("社团面试") == 1 && count("社团报名") == 0 && noDialog() }

        press("社团面试")
        app.onNodeWithText("删除").performScrollTo().performClick()
        waitFor { count("确认删除吗") == 1 }
        press("确定")
        // "快去卷" is the empty-list text, shown once the last entry is gone.
        waitFor { count("社团面试") == 0 && count("快去卷") == 1 }
    }

    @Test
    fun freeClassroomsRetryThenShowRoomsByTheSettings() {
        click("空教室")
        // Without a school session the building list fails and its error text itself is the retry
        // control.
        waitFor("教学楼加载失败，点击重试")
        runBlocking { graph.signIn() }
        click("教学楼加载失败，点击重试")
        waitFor("二号教学楼")
        click("一号教学楼")
        // 1-101 holds 线性代数 today in periods 1-2; 1-102 is free all day.
        waitFor { count("空闲时段：00:00-08:00、09:35-24:00") == 1 && count("空闲时段：00:00-24:00") == 1 }

        // With busy rooms hidden and 24 * 60 = 1440 free minutes required, no room qualifies, not
        // even 1-102 whose span shows as 00:00-24:00; "1-10" would match both room names.
        settings("隐藏忙碌的教室" to null, "空闲时长" to "${24 * 60}")
        waitFor { count("没有空闲的教室") == 1 && count("1-10") == 0 }
        // With one minute required, 1-102 is listed again.
        settings("空闲时长" to "1")
        waitFor { count("1-102") == 1 }
    }
}
