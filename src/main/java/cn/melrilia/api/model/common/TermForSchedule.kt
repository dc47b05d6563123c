package cn.melrilia.api.model.common

import com.google.gson.annotations.SerializedName

/**
 * 学年学期，code 形如 "2024-2025-1"。
 */
data class TermForSchedule(
    @SerializedName("DM")
    val code: String,
    @SerializedName("MC")
    val name: String
)
