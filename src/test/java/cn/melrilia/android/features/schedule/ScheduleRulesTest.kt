/*
 * Checks two schedule rules without the UI: the week number a day falls in counted from a term's
 * first day, and a classroom's free spans built from a time table and a list of occupied period
 * numbers.
 */
package cn.melrilia.android.features.schedule

import cn.melrilia.android.features.schedule.classroom.ClassroomStatus
import cn.melrilia.android.features.schedule.course.parseTimeTable
import cn.melrilia.android.features.schedule.course.weekOf
import java.time.LocalDate
import java.time.LocalTime
import java.time.LocalTime.MAX
import java.time.LocalTime.MIN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScheduleRulesTest {
    private fun t(text: String) = LocalTime.parse(text)

    @Test
    fun weeksRunFromMondayOfTheFirstDaysWeek() {
        val monday = LocalDate.of(2024, 9, 2)
        val days = listOf("2024-08-30", "2024-09-02", "2024-09-08", "2024-09-09", "2024-12-23")
        // Weeks are counted from the Monday of the first day's week and start at 1: the Friday
        // before gives 0, that Monday and its Sunday give 1, the next Monday 2, and a day 16 weeks
        // on gives 17.
        assertEquals(listOf(0, 1, 1, 2, 17), days.map { weekOf(LocalDate.parse(it), monday) })
        // A first day in mid-week still counts its whole week as week 1.
        assertEquals(1, weekOf(monday, LocalDate.of(2024, 9, 4)))
        // With the first day on a Wednesday, the following Monday already begins week 2.
        assertEquals(2, weekOf(LocalDate.of(2024, 9, 9), LocalDate.of(2024, 9, 4)))
    }

    @Test
    fun freePeriodsAreTheGapsBetweenOccupiedBlocks() {
        val table = parseTimeTable("08:00,08:45\n08:50,09:35\nbad line\n09:55,10:40\n10:45,11:30\n11:35,12:20\n13:20,14:05")
        // The line that does not parse is skipped, so seven lines give six periods.
        assertEquals(6, table.size)
        // Periods 1-2 and 5-6 are two blocks; 6 holds the room across the lunch break; 0, 99 and "x" are no periods.
        val status = ClassroomStatus.of("6, 1,2,5,0,99,x", table)
        // Periods 1-2 occupy 08:00 to 09:35 and 5-6 occupy 11:35 to 14:05, so three free spans
        // remain, open-ended at both ends of the day.
        assertEquals(listOf(MIN to t("08:00"), t("09:35") to t("11:35"), t("14:05") to MAX), status.freePeriods)
        // freeUntil gives the end of the free span holding the time: 10:00 lies in 09:35-11:35.
        assertEquals(t("11:35"), status.freeUntil(t("10:00")))
        // From 10:00 to 11:35 is 95 minutes, so 95 fits and 96 does not.
        assertTrue(status.isFree(t("10:00"), 95))
        assertFalse(status.isFree(t("10:00"), 96))
        // 12:50 lies inside the occupied block, so there is no free end, and even zero minutes is
        // not free.
        assertNull(status.freeUntil(t("12:50")))
        assertFalse(status.isFree(t("12:50"), 0))
        // A null occupation string leaves the whole day free.
        assertEquals(listOf(MIN to MAX), ClassroomStatus.of(null, table).freePeriods)
    }
}
