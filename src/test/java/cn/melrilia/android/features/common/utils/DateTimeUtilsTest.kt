/*
 * Passes a fixed `now` to calculateTimeDiff explicitly, so the relative-time strings do not depend
 * on the clock, and parses server time strings with and without a zone.
 */
package cn.melrilia.android.features.common.utils

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DateTimeUtilsTest {
    private val now = LocalDateTime.of(2024, 5, 20, 12, 0)

    private fun ago(minutes: Long) = DateTimeUtils.calculateTimeDiff(now.minusMinutes(minutes), now)

    @Test
    fun relativeTimeGrowsFromJustNowToDates() {
        assertEquals("刚刚", ago(0))
        // A time 30 minutes in the future still reads as "刚刚".
        assertEquals("刚刚", ago(-30))
        assertEquals("1分钟前", ago(1))
        assertEquals("1小时前", ago(60))
        assertEquals("1天前", ago(24 * 60))
        // Seven days back switches to month-day form, and a time in an earlier year gets the full
        // year-month-day.
        assertEquals("05-13", ago(7 * 24 * 60))
        assertEquals("2023-12-31", DateTimeUtils.calculateTimeDiff(LocalDateTime.of(2023, 12, 31, 23, 0), now))
    }

    @Test
    fun serverTimesParseWithOrWithoutOffsetAndBadOnesGiveNull() {
        val local = LocalDateTime.of(2024, 3, 1, 8, 30)
        assertEquals(local, DateTimeUtils.formatTime("2024-03-01T08:30:00"))
        val instant = local.toInstant(ZoneOffset.UTC)
        // With "Z" the time is read as UTC and shifted into the system zone; without an offset it
        // is taken as local time unchanged.
        assertEquals(
            LocalDateTime.ofInstant(instant, ZoneId.systemDefault()),
            DateTimeUtils.formatTime("2024-03-01T08:30:00Z"),
        )
        assertEquals("2024-03-01", DateTimeUtils.formatDate("2024-03-01T08:30:00"))
        assertNull(DateTimeUtils.formatTime("yesterday"))
    }
}
