package cn.melrilia.api.model.common

import com.google.gson.annotations.SerializedName

/**
 * 教学楼；buildingIndex 为教学中心的教学楼代码，查询教室占用时按它筛选。
 */
data class BuildingInfo(
    @SerializedName("JXLDM")
    val buildingIndex: String,
    @SerializedName("JXLMC")
    val name: String
)
