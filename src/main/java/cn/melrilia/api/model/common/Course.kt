package cn.melrilia.api.model.common

/**
 * A course as the community server lists it.
 */
data class Course(
    val id: Int,
    val name: String
)
