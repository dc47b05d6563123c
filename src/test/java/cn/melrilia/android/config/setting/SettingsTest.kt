/*
 * Robolectric tests for the setting wrappers over a SettingDataStore backed by the app's
 * Preferences. Each setting's get and flow return a default until a value is set, then the stored
 * value, and the default again after remove. The tests also fix the default timetable, show that
 * term and first day are written together, and show that page order and dark theme mode survive a
 * round trip by name.
 */
package cn.melrilia.android.config.setting

import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.config.setting.base.PageShowOnNav
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * All tests in this class use this one store. A new settings object built on it sees values
     * stored through another one.
     */
    private val store = SettingDataStore(Preferences(ApplicationProvider.getApplicationContext()))

    @Test
    fun defaultsUntilStoredThenStoredValue() = runBlocking {
        val ddl = DefaultDDLSettings(store)
        // The defaults are 7 days before a deadline and 3 days after.
        assertEquals(7L, ddl.beforeDay.get())
        assertEquals(3L, ddl.afterDay.flow.first())
        ddl.beforeDay.set(14L)
        // A second instance reads 14, so the value lives in the store and not in the wrapper
        // object; remove then restores the default of 7.
        assertEquals(14L, DefaultDDLSettings(store).beforeDay.flow.first())
        ddl.beforeDay.remove()
        assertEquals(7L, ddl.beforeDay.get())

        // The default timetable has one period per line, with start and end separated by a comma.
        // It runs to 13 periods, from 08:00-08:45 to 20:10-20:55.
        val timeTable = DefaultCourseScheduleSettings(store).timeTable.get().lines()
        assertEquals(13, timeTable.size)
        assertEquals("08:00,08:45" to "20:10,20:55", timeTable.first() to timeTable.last())
    }

    @Test
    fun termAndFirstDayStoredTogether() = runBlocking {
        val course = DefaultCourseScheduleSettings(store)
        assertEquals("", course.term.get())
        assertNull(course.firstDay.get())
        // setTerm writes both the term code and the first day, and both flows then report them.
        course.setTerm("2024-2025-1", LocalDate.of(2024, 9, 2))
        assertEquals("2024-2025-1", course.term.flow.first())
        assertEquals(LocalDate.of(2024, 9, 2), course.firstDay.flow.first())
        // an unreadable stored day reads as unset
        store.courseScheduleFirstDay.set("2024/09/02")
        // The day above was written straight to the store key, bypassing setTerm, as a
        // slash-separated string.
        assertNull(course.firstDay.get())
    }

    @Test
    fun pagesAndThemeStoredByName() = runBlocking {
        val pages = DefaultPageSettings(store)
        // The default order is every PageShowOnNav entry in declaration order. A stored subset of
        // two comes back as exactly that subset, in that order.
        assertEquals(PageShowOnNav.entries.toList(), pages.pageOrder.get())
        pages.pageOrder.set(listOf(PageShowOnNav.Mine, PageShowOnNav.Schedule))
        assertEquals(listOf(PageShowOnNav.Mine, PageShowOnNav.Schedule), pages.pageOrder.flow.first())

        val theme = DefaultThemeSettings(store)
        // Theme mode defaults to FollowSystem.
        assertEquals(DarkThemeMode.FollowSystem, theme.darkThemeMode.get())
        theme.darkThemeMode.set(DarkThemeMode.Dark)
        assertEquals(DarkThemeMode.Dark, theme.darkThemeMode.flow.first())
    }
}
