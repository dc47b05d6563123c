/*
 * Implements CourseScheduleSettings over SettingDataStore items. It passes most items through and
 * converts the stored first-day string to a LocalDate. setTerm writes the term and its first day
 * as a pair.
 */
package cn.melrilia.android.config.setting

import android.util.Log
import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.basic.MappedDataStoreItem
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * 学期第一天的存储格式。
 */
private val courseScheduleFirstDayPattern = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * SettingModule binds this as a singleton, so the firstDay mapping is built once; writing null
 * stores an empty string, which reads back as null.
 */
class DefaultCourseScheduleSettings @Inject constructor(
    settingDataStore: SettingDataStore
) : CourseScheduleSettings {
    override val term = settingDataStore.courseScheduleTerm

    // An empty or unparsable value reads as null, as it did before.
    override val firstDay = MappedDataStoreItem<String, LocalDate?>(
        settingDataStore.courseScheduleFirstDay,
        read = {
            try {
                // An empty string is the unset state and returns null without logging; only a
                // parse failure reaches the log.
                if (it.isEmpty()) null else LocalDate.parse(it, courseScheduleFirstDayPattern)
            } catch (e: Exception) {
                Log.e("DataStore", "courseScheduleFirstDay", e)
                null
            }
        },
        write = { it?.format(courseScheduleFirstDayPattern).orEmpty() }
    )

    override val timeTable = settingDataStore.courseScheduleTimeTable
    override val showSunday = settingDataStore.courseScheduleShowSunday
    override val showBorder = settingDataStore.courseScheduleShowBorder
    override val showDivider = settingDataStore.courseScheduleShowDivider
    override val showCurrentTime = settingDataStore.courseScheduleShowCurrentTime
    override val showHighlightToday = settingDataStore.courseScheduleShowHighlightToday

    // Writes term, then firstDay, as two separate DataStore updates.
    override suspend fun setTerm(term: String, firstDay: LocalDate?) {
        this.term.set(term)
        this.firstDay.set(firstDay)
    }
}
