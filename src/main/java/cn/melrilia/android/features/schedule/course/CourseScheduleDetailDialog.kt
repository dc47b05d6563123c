/*
 * Shows one course's fields in a dialog whose text can be selected and copied, with weekday and
 * period numbers turned into readable labels.
 */
package cn.melrilia.android.features.schedule.course

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import java.time.LocalTime

/**
 * Index 0 is empty so weekday 1 maps to 周一 and 7 to 周日; out-of-range weekdays give empty text.
 */
private val weekdayNames = listOf("", "周一", "周二", "周三", "周四", "周五", "周六", "周日")

/** 一门课的详情；timeTable 给出节次的起止时间 */
@Composable
fun CourseScheduleDetailDialog(course: CourseScheduleEntity, timeTable: List<Pair<LocalTime, LocalTime>>, onDismiss: () -> Unit) {
    // Periods are 1-based. For start 3 and end 4, entries 2 and 3 give a time such as "
    // 10:00-11:40". An unknown start drops the time, and an unknown end leaves nothing after the
    // dash.
    val time = timeTable.getOrNull(course.start - 1)?.first?.let { start -> " $start-${timeTable.getOrNull(course.end - 1)?.second ?: ""}" } ?: ""
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        title = { Text(course.name) },
        text = {
            SelectionContainer {
                Column {
                    Text("教师：${course.teacher}")
                    Text("教室：${course.classroom}")
                    Text("时间：${weekdayNames.getOrElse(course.weekday) { "" }} 第${course.start}-${course.end}节$time")
                    Text("周次：${course.weeks.joinToString(",")}")
                    Text("课程号：${course.number}")
                    if (course.description.isNotEmpty()) Text(course.description)
                }
            }
        }
    )
}
