package cn.melrilia.android.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 一门课的一个上课时段：在 weeks 的各周的星期 weekday（1 为周一）第 start 到 end 节。
 */
@Entity(tableName = "course_schedule")
data class CourseScheduleEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val term: String,
    val name: String,
    val teacher: String,
    val classroom: String,
    val description: String,
    val number: String,
    val weeks: List<Int>,
    val weekday: Int,
    val start: Int,
    val end: Int
)
