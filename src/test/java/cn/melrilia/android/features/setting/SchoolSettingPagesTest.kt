package cn.melrilia.android.features.setting

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.api.service.school.PASSWORD
import cn.melrilia.api.service.school.SID
import cn.melrilia.api.service.school.SchoolStandIns
import cn.melrilia.api.service.school.TERM
import cn.melrilia.stubs.StubCalendarEvent
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
