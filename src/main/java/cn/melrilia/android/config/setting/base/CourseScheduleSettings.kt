/*
 * Course-table settings as stored items, plus setTerm for updating the term and its first day
 * together.
 */
package cn.melrilia.android.config.setting.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem
import java.time.LocalDate

/**
 * 课程表设置。
 */
interface CourseScheduleSettings {
    /** 当前学期，为空表示尚未选择。 */
    val term: DataStoreItem<String>

    /** 学期第一天，未设置时为 null。 */
    val firstDay: DataStoreItem<LocalDate?>

    /** 作息时间表：每行一节课 "HH:mm,HH:mm"。 */
    val timeTable: DataStoreItem<String>

    /**
     * Display toggles; by default Sunday, current time and today's highlight are on, while border
     * and divider are off.
     */
    val showSunday: DataStoreItem<Boolean>
    val showBorder: DataStoreItem<Boolean>
    val showDivider: DataStoreItem<Boolean>
    val showCurrentTime: DataStoreItem<Boolean>
    val showHighlightToday: DataStoreItem<Boolean>

    /** 一并写入学期与它的第一天。 */
    suspend fun setTerm(term: String, firstDay: LocalDate?)
}
