/*
 * Robolectric tests that drive the school-side repositories against SchoolStandIns, the base class
 * that supplies the school services and fixture values SID, PASSWORD, TERM and school.courseSite.
 * One DefaultLoginStatus, one settings store and one in-memory Room database are wired into
 * DefaultCoursesRepo, AccountSession and DefaultSchoolLoginRepo, and SmsCodeRequestHub hands out
 * SMS handlers. signIn logs in with the fixture credentials. Several tests then empty the cookie
 * store, so the repositories must sign in again on their own.
 */
package cn.melrilia.android.data.repo

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.UserDataStore
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.config.setting.DefaultCourseScheduleSettings
import cn.melrilia.android.config.setting.DefaultDDLSettings
import cn.melrilia.android.config.setting.DefaultFreeClassroomSettings
import cn.melrilia.android.config.user.DefaultLoginStatus
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.data.database.BIT101Database
import cn.melrilia.android.data.net.DefaultAPIManager
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.android.data.repo.base.LoginFailure
import cn.melrilia.api.model.common.ClassroomInfo
import cn.melrilia.api.service.school.PASSWORD
import cn.melrilia.api.service.school.SID
import cn.melrilia.api.service.school.SchoolStandIns
import cn.melrilia.api.service.school.TERM
import cn.melrilia.stubs.StubCalendarEvent
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolReposTest : SchoolStandIns() {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = Preferences(context)
    private val status = DefaultLoginStatus(UserDataStore(preferences))
    private val settingStore = SettingDataStore(preferences)
    private val scheduleSettings = DefaultCourseScheduleSettings(settingStore)
    private val ddlSettings = DefaultDDLSettings(settingStore)
    /**
     * In memory, so each test starts empty; closeDatabase closes it after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, BIT101Database::class.java).build()
    /**
     * The community login provider throws if it is ever asked, so these tests must not reach a
     * community call.
     */
    private val apiManager = DefaultAPIManager(status, Provider<CommunityLoginRepo> { error("not used") })
    private val courses = DefaultCoursesRepo(db, apiManager, scheduleSettings, status)
    private val account = AccountSession(status, courses)
    private val hub = SmsCodeRequestHub()
    /**
     * login, account and courses share the same status, so a session stored by the login is the
     * one the repositories use.
     */
    private val login = DefaultSchoolLoginRepo(apiManager, status, hub, account)

    @After
    fun closeDatabase() = db.close()

    private fun signIn() = runBlocking { login.login(SID, PASSWORD, hub.createSmsCodeHandler()) }

    @Test
    fun loginStoresTheSessionAndAWrongPasswordFailsWithItsMessage() = runBlocking {
        // A wrong password fails with LoginFailure.FAILED and the message shown to the user.
        val error = assertThrows(LoginException::class.java) {
            runBlocking { login.login(SID, "wrong", hub.createSmsCodeHandler()) }
        }
        assertEquals(LoginFailure.FAILED, error.result)
        assertEquals("账号或密码未通过验证，请检查后重新登录。", error.message)
        // The failed login leaves no sid and no cookies behind.
        assertEquals("", status.sid.get())
        assertTrue(status.cookieManager.cookieStore.cookies.isEmpty())

        // A good login returns no teaching-center warning and stores the sid and password. It also
        // sets schoolConnected and keeps at least one bit.edu.cn cookie.
        assertEquals(null, signIn().teachingCenterWarning)
        assertEquals(listOf(SID, PASSWORD), listOf(status.sid.get(), status.password.get()))
        assertTrue(status.schoolConnected.get())
        assertTrue(SchoolCookieStore.snapshot(status.cookieManager.cookieStore).any { it.domain.endsWith("bit.edu.cn") })
    }

    @Test
    fun courseSyncStoresTermFirstDayCoursesAndExamsAfterRenewingAnExpiredSession() = runBlocking {
        signIn()
        // The stored session has expired: the sync signs in again with the saved password.
        status.cookieManager.cookieStore.removeAll()
        // CourseSync ties courses, login and the schedule settings together; a refresh that
        // fetches exams as well reports no exam failure.
        val sync = CourseSync(courses, login, scheduleSettings, account)
        assertEquals(null, sync.refresh().examFailure)

        // The sync stores the term code and its first day, 2024-09-02, through the schedule
        // settings.
        assertEquals(TERM.code, scheduleSettings.term.get())
        assertEquals(LocalDate.of(2024, 9, 2), scheduleSettings.firstDay.get())
        val course = courses.getCoursesFromLocal(TERM.code).first().single()
        // There is one course, on Tuesday (weekday 2) for periods 1 to 2, in weeks 1 through 16.
        assertEquals(listOf("高等数学", "张老师", "1-101", "100001"), listOf(course.name, course.teacher, course.classroom, course.number))
        assertEquals(listOf(2, 1, 2), listOf(course.weekday, course.start, course.end))
        assertEquals((1..16).toList(), course.weeks)
        val exam = courses.getExamsFromLocal(TERM.code).first().single()
        // The exam runs 08:00 to 10:00 on 2025-01-06, in room 1-205 at seat 12.
        assertEquals(LocalDateTime.of(2025, 1, 6, 8, 0), exam.beginTime)
        assertEquals(LocalDateTime.of(2025, 1, 6, 10, 0), exam.endTime)
        assertEquals(listOf("1-205", "12"), listOf(exam.classroom, exam.seat))
        // Nothing new on the next exam refresh.
        assertEquals(0, sync.refreshExams())
    }

    @Test
    fun courseSiteCalendarBecomesDdlRowsBesideTheCustomOnes() = runBlocking {
        // due is a UTC instant, so the expected row time converts it to the system zone. The
        // events are set before signing in.
        val due = Instant.parse("2024-10-08T15:59:00Z")
        val long = "第三章习题：阅读材料并完成全部练习，提交实验报告与代码，注意格式要求与截止时间"
        // The first event has a long title and a description with a semicolon, a comma and a
        // newline, and the rows must keep that text unchanged.
        school.courseSite.events = listOf(
            StubCalendarEvent("1@lexue", "$long 截止", "提交到平台; 逾期不收,\n请按时", "高等数学", due),
            StubCalendarEvent("2@lexue", "实验二 截止", "", "大学物理", due.plusSeconds(86400)),
        )
        signIn()
        // A custom row is added first, so the later resync can show that it is kept.
        val ddl = DefaultDDLScheduleRepo(db, apiManager, status, hub, ddlSettings, account)
        ddl.addSchedule("社团报名", LocalDateTime.of(2024, 10, 20, 12, 0), "自定义")
        // An expired session is renewed while fetching the subscription URL.
        status.cookieManager.cookieStore.removeAll()
        ddl.refreshSubscription()
        // The stored subscription URL points at the course site's calendar export.
        assertTrue(ddlSettings.lexueCalendarUrl.get().contains("/calendar/export_execute.php"))
        // Imports the calendar events as rows in the lexue group.
        ddl.syncCalendar()

        // window is a flow, and it is read again after the second sync.
        val window = ddl.getSchedules(LocalDateTime.of(2024, 10, 1, 0, 0), LocalDateTime.of(2024, 10, 31, 0, 0))
        val local = LocalDateTime.ofInstant(due, ZoneId.systemDefault())
        val rows = window.first().filter { it.group == "lexue" }
        assertEquals(listOf("$long 截止", "实验二 截止"), rows.map { it.title })
        assertEquals(listOf(local, local.plusDays(1)), rows.map { it.time })
        // Each row's text is the course name, a newline and the description. An empty description
        // leaves just the course name.
        assertEquals(listOf("高等数学\n提交到平台; 逾期不收,\n请按时", "大学物理"), rows.map { it.text })

        // A second sync replaces the course-site rows and keeps the custom one.
        school.courseSite.events = school.courseSite.events.drop(1)
        // Only the second event remains. In the October window it sorts before the custom row
        // dated 2024-10-20.
        ddl.syncCalendar()
        assertEquals(listOf("实验二 截止", "社团报名"), window.first().map { it.title })
    }

    @Test
    fun freeClassroomRepoGivesTheBuildingsAndTheirOccupancy() = runBlocking {
        signIn()
        val rooms = DefaultFreeClassroomRepo(apiManager, DefaultFreeClassroomSettings(settingStore), status)
        // Buildings come back as 01 and 02. In the check that follows, 2024-09-10 is the Tuesday
        // of week 2 counted from the first day, 2024-09-02, and 1-205 has no class then, so its
        // occupancy is null.
        assertEquals(listOf("01", "02"), rooms.getBuildings().map { it.buildingIndex })
        // Tuesday of week 2: 高等数学 in 1-101 (periods 1-2), 大学物理 in 1-102 (periods 5-6).
        assertEquals(
            listOf(ClassroomInfo("1-101", "1,2"), ClassroomInfo("1-102", "5,6"), ClassroomInfo("1-205", null)),
            rooms.getClassrooms("01", LocalDate.of(2024, 9, 10)),
        )
    }
}
