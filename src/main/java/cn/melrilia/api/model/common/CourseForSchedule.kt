package cn.melrilia.api.model.common

import com.google.gson.annotations.SerializedName

/**
 * 课表中的一次排课：星期 weekday（1 为周一）的第 startPeriod 到 endPeriod 节；weeks 为上课周的
 * 位图，第 n 个字符为 '1' 表示第 n 周上课（从第 1 周算起），weeksText 为其文字说明。
 */
data class CourseForSchedule(
    @SerializedName("KCH")
    val courseId: String,
    @SerializedName("KCM")
    val name: String,
    @SerializedName("SKJS")
    val teacher: String?,
    @SerializedName("JASMC")
    val classroom: String?,
    @SerializedName("SKXQ")
    val weekday: Int,
    @SerializedName("KSJC")
    val startPeriod: Int,
    @SerializedName("JSJC")
    val endPeriod: Int,
    @SerializedName("SKZC")
    val weeks: String,
    @SerializedName("ZCMC")
    val weeksText: String?,
    @SerializedName("XF")
    val credit: String?
)
