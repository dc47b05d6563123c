/*
 * Declares every app setting as a typed item over the single Preferences DataStore, pairing each
 * persisted key string with a default value. The Default*Settings classes in config.setting take
 * these items and expose them through their settings interfaces, some through MappedDataStoreItem
 * conversions. Only the key strings and defaults are set here; reading and writing go through
 * PreferencesDataStoreItem.
 */
package cn.melrilia.android.config.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.config.datastore.basic.PreferencesDataStoreItem
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.config.setting.base.PageShowOnNav
import javax.inject.Inject

/**
 * 应用设置的数据存储库：各设置项的键位与默认值。
 */
class SettingDataStore @Inject constructor(preferences: Preferences) {
    /**
     * Comes from the same Preferences object that UserDataStore uses, so setting keys and user
     * keys share one file and must not collide.
     */
    private val dataStore = preferences.dataStore

    /**
     * Each call builds a new item bound to dataStore; the key string is what gets persisted, so
     * renaming one leaves earlier values behind under the old name.
     */
    private fun <T> item(key: androidx.datastore.preferences.core.Preferences.Key<T>, initialValue: T) =
        PreferencesDataStoreItem(key, initialValue, dataStore)

    // 课程表：学期为空表示尚未选择；第一天按 yyyy-MM-dd 存储
    val courseScheduleTerm = item(stringPreferencesKey("course_schedule_term"), "")
    /**
     * DefaultCourseScheduleSettings reads this as a LocalDate, where an empty or unparsable string
     * becomes null.
     */
    val courseScheduleFirstDay = item(stringPreferencesKey("course_schedule_first_day"), "")
    // 13 节课，每行一节 "开始,结束"
    val courseScheduleTimeTable = item(
        stringPreferencesKey("course_schedule_time_table"),
        "08:00,08:45\n08:50,09:35\n09:55,10:40\n10:45,11:30\n11:35,12:20\n13:20,14:05\n14:10,14:55\n15:15,16:00\n16:05,16:50\n16:55,17:40\n18:30,19:15\n19:20,20:05\n20:10,20:55"
    )
    val courseScheduleShowSunday = item(booleanPreferencesKey("course_schedule_show_sunday"), true)
    val courseScheduleShowBorder = item(booleanPreferencesKey("course_schedule_show_border"), false)
    val courseScheduleShowDivider = item(booleanPreferencesKey("course_schedule_show_divider"), false)
    val courseScheduleShowCurrentTime = item(booleanPreferencesKey("course_schedule_show_current_time"), true)
    val courseScheduleShowHighlightToday = item(booleanPreferencesKey("course_schedule_show_highlight_today"), true)

    // DDL：显示截止前 7 天到截止后 3 天的事项
    val ddlScheduleBeforeDay = item(longPreferencesKey("ddl_schedule_before_day"), 7L)
    val ddlScheduleAfterDay = item(longPreferencesKey("ddl_schedule_after_day"), 3L)
    /**
     * Empty until a calendar address is stored.
     */
    val lexueCalendarUrl = item(stringPreferencesKey("lexue_calendar_url"), "")

    // 空教室：空闲至少一节课（45 分钟）才算空闲
    val freeClassroomFreeMinutesThreshold = item(intPreferencesKey("free_classroom_free_minutes_threshold"), 45)
    val freeClassroomHideBusyClassroom = item(booleanPreferencesKey("free_classroom_hide_busy_classroom"), false)

    // 外观
    val settingDynamicTheme = item(booleanPreferencesKey("setting_dynamic_theme"), false)
    /**
     * Holds an enum constant name; DefaultThemeSettings maps it back and reads any unknown name as
     * FollowSystem.
     */
    val settingDarkThemeMode = item(stringPreferencesKey("setting_dark_theme_mode"), DarkThemeMode.FollowSystem.name)

    // 页面：导航栏上显示的页面（按顺序，以逗号分隔）
    val pageOrder = item(stringPreferencesKey("page_order"), PageShowOnNav.entries.joinToString(","))

    // 关于
    val lastVersion = item(longPreferencesKey("last_version"), 0L)
    val autoDetectUpgrade = item(booleanPreferencesKey("auto_detect_upgrade"), true)
    val settingIgnoreVersion = item(longPreferencesKey("setting_ignore_version"), 0L)
}
