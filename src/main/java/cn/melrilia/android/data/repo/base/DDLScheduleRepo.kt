/*
 * Declares the deadline operations: time-range reads, hand-made entries and the lexue calendar
 * sync.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/**
 * DDL：乐学日历同步来的（group 为 "lexue"）与自定义的，按截止时间读取。
 */
interface DDLScheduleRepo {
    /** 截止时间在 [from, to] 内的 DDL，按截止时间排序。 */
    fun getSchedules(from: LocalDateTime, to: LocalDateTime): Flow<List<DDLScheduleEntity>>
    suspend fun addSchedule(title: String, time: LocalDateTime, text: String)
    /**
     * Update and delete take a whole entity, as read back from getSchedules.
     */
    suspend fun updateSchedule(schedule: DDLScheduleEntity)
    suspend fun deleteSchedule(schedule: DDLScheduleEntity)

    /** 重新获取乐学日历订阅地址并保存到 DDL 设置。 */
    suspend fun refreshSubscription()

    /** 以订阅地址上的日历替换全部乐学 DDL；尚无订阅地址时先获取。 */
    suspend fun syncCalendar()
}
