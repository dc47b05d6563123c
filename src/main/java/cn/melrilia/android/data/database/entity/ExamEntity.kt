package cn.melrilia.android.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * 一场考试；时间未定时为 null。
 */
@Entity(tableName = "exam")
data class ExamEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val term: String,
    val courseName: String,
    val beginTime: LocalDateTime?,
    val endTime: LocalDateTime?,
    val classroom: String,
    val seat: String,
    val description: String
)
