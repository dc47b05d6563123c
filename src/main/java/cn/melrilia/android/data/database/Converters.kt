/*
 * Converts LocalDateTime to fixed-width text and week lists to comma-separated text for Room
 * columns.
 */
package cn.melrilia.android.data.database

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * 时间以固定格式存储，字符串顺序即时间顺序；周次以逗号分隔。
 */
class Converters {
    private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    @TypeConverter
    fun fromTime(value: LocalDateTime?): String? = value?.format(timeFormatter)

    @TypeConverter
    fun toTime(value: String?): LocalDateTime? = value?.let { LocalDateTime.parse(it, timeFormatter) }

    /**
     * [1, 2, 16] becomes "1,2,16". Reading skips empty pieces, so "" gives an empty list and
     * "1,,3" gives [1, 3].
     */
    @TypeConverter
    fun fromWeeks(value: List<Int>?): String? = value?.joinToString(",")

    @TypeConverter
    fun toWeeks(value: String?): List<Int>? =
        value?.split(',')?.filter { it.isNotEmpty() }?.map { it.toInt() }
}
