package cn.melrilia.android.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * 一条 DDL；group 为 "lexue" 的来自乐学日历，其余为自定义。
 */
@Entity(tableName = "ddl_schedule")
data class DDLScheduleEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val title: String,
    val time: LocalDateTime,
    val text: String,
    val group: String
)
