package cn.melrilia.api.service.school

import cn.melrilia.api.model.common.ClassroomInfo
import cn.melrilia.api.model.common.SchoolCookie
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolTeachingCenterTest : SchoolStandIns() {

    private fun cookies() = runBlocking { SchoolLoginService().login(SID, PASSWORD, webVpn = false).cookies }

    @Test
    fun teachingCentreGivesTermFirstDayCoursesExamsAndBuildings() = runBlocking {
        val cookies = cookies()
        val service = SchoolJxzxehallService()
        val term = service.getCurrentTerm(cookies, false)
        assertEquals(TERM.code, term)
        assertEquals(listOf("2023-2024-2", TERM.code), service.getTerms(cookies, false).map { it.code })
        assertEquals(LocalDate.of(2024, 9, 2), service.getFirstDay(cookies, false, term))

        val course = service.getSchedule(cookies, false, term).single()
        assertEquals(listOf("高等数学", "1-101"), listOf(course.name, course.classroom))
        assertEquals(listOf(2, 1, 2), listOf(course.weekday, course.startPeriod, course.endPeriod))
        // Weeks 1 to 16 become sixteen 1s, one character per week.
        assertEquals("1".repeat(16), course.weeks)

        val exam = service.getExams(cookies, false, term).single()
        assertEquals(listOf("高等数学", "2025-01-06", "08:00-10:00", "1-205"), listOf(exam.courseName, exam.date, exam.time, exam.classroom))
        // The earlier term has no exams in the data, so the result is an empty list, not an error.
        assertTrue(service.getExams(cookies, false, "2023-2024-2").isEmpty())
        assertEquals(listOf("01", "02"), service.getBuildings(cookies, false).map { it.buildingIndex })
    }

    @Test
    fun classroomOccupancyOfABuildingOnADate() = runBlocking {
        // Tuesday of week 2: 高等数学 in 1-101 (periods 1-2), 大学物理 in 1-102 (periods 5-6, week 2 only).
        val rooms = SchoolClassroomService().getClassroomOccupancy(cookies(), false, "01", "2024-09-10")
        // 1-205 has no class that day, so its periods are null; the list is expected as 1-101,
        // 1-102, 1-205, not in the order the building lists its rooms.
        assertEquals(listOf(ClassroomInfo("1-101", "1,2"), ClassroomInfo("1-102", "5,6"), ClassroomInfo("1-205", null)), rooms)
    }

    @Test
    fun aSessionTheTeachingCentreNoLongerKnowsIsExpired() {
        val stale = listOf(SchoolCookie("JXZX_SESSION", "gone", "jxzxehallapp.bit.edu.cn", "/", true, null))
        assertThrows(SchoolSessionExpired::class.java) {
            runBlocking { SchoolJxzxehallService().getCurrentTerm(stale, false) }
        }
    }
}
