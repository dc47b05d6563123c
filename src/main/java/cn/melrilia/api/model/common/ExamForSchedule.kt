package cn.melrilia.api.model.common

import com.google.gson.annotations.SerializedName

/**
 * 考试安排：date 为 yyyy-MM-dd，time 为 HH:mm-HH:mm；未排定的项为 null。
 */
data class ExamForSchedule(
    @SerializedName("KCH")
    val courseId: String,
    @SerializedName("KCM")
    val courseName: String,
    @SerializedName("KSRQ")
    val date: String?,
    @SerializedName("KSSJ")
    val time: String?,
    @SerializedName("JASMC")
    val classroom: String?,
    @SerializedName("ZWH")
    val seat: String?
)
