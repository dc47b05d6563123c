/*
 * Turns server time strings into local date-times and renders them either as dates or as Chinese
 * relative labels. formatDate builds on formatTime, while calculateTimeDiff works on a
 * LocalDateTime that is already parsed.
 */
package cn.melrilia.android.features.common.utils

import cn.melrilia.api.model.common.TIME_FORMATTER
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

object DateTimeUtils {
    private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd")

    /**
     * 解析服务器给出的时间 (ISO 8601)，换算到本地时区；无时区的按本地时间。无法解析时为 null。
     */
    fun formatTime(time: String): LocalDateTime? = try {
        // parseBest tries ZonedDateTime first and falls back to LocalDateTime. Strings with a zone
        // are converted, and plain ones are kept as written.
        when (val parsed = TIME_FORMATTER.parseBest(time, ZonedDateTime::from, LocalDateTime::from)) {
            is ZonedDateTime -> parsed.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
            else -> parsed as LocalDateTime
        }
    } catch (e: DateTimeParseException) {
        null
    }

    /** 时间的日期部分，如 2024-03-01；无法解析时为 null */
    fun formatDate(time: String): String? = formatTime(time)?.format(DATE)

    /**
     * 距 now 的相对时间：一分钟内 (含将来) 为“刚刚”，然后是“N分钟前”“N小时前”，七天内“N天前”；
     * 更早的同年显示月-日，否则显示年-月-日。
     */
    fun calculateTimeDiff(time: LocalDateTime, now: LocalDateTime = LocalDateTime.now()): String {
        val diff = Duration.between(time, now)
        return when {
            // Each unit truncates: 90 minutes gives "1小时前" and 36 hours gives "1天前". Future times
            // give a negative duration and land in this first branch.
            diff.toMinutes() < 1 -> "刚刚"
            diff.toHours() < 1 -> "${diff.toMinutes()}分钟前"
            diff.toDays() < 1 -> "${diff.toHours()}小时前"
            diff.toDays() < 7 -> "${diff.toDays()}天前"
            time.year == now.year -> time.format(MONTH_DAY)
            else -> time.format(DATE)
        }
    }
}
