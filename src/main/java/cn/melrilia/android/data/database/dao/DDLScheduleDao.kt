/*
 * Room access to DDL rows: a time-window query whose Flow re-emits when the table changes, single
 * and bulk inserts, updates, deletes, and removal by group.
 */
package cn.melrilia.android.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Times are compared as Converters strings, which sort in time order; BETWEEN includes both ends.
 */
@Dao
interface DDLScheduleDao {
    /** 截止时间在 [from, to] 内的 DDL，按截止时间排序。 */
    @Query("SELECT * FROM ddl_schedule WHERE time BETWEEN :from AND :to ORDER BY time")
    fun getSchedules(from: LocalDateTime, to: LocalDateTime): Flow<List<DDLScheduleEntity>>

    /**
     * Returns the row id generated when id is 0.
     */
    @Insert
    suspend fun insert(schedule: DDLScheduleEntity): Long

    @Insert
    suspend fun insertAll(schedules: List<DDLScheduleEntity>)

    @Update
    suspend fun update(schedule: DDLScheduleEntity)

    @Delete
    suspend fun delete(schedule: DDLScheduleEntity)

    /**
     * group is quoted because GROUP is an SQL keyword.
     */
    @Query("DELETE FROM ddl_schedule WHERE `group` = :group")
    suspend fun deleteGroup(group: String)
}
