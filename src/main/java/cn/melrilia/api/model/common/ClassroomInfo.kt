package cn.melrilia.api.model.common

/**
 * 教室在被查日期的占用情况：occupied 为已占用的节次（逗号拼接，如 "1,2,5"），全天空闲为 null。
 */
data class ClassroomInfo(
    val name: String,
    val occupied: String?
)
