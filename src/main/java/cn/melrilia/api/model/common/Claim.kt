package cn.melrilia.api.model.common

/**
 * A statement attached to a poster, chosen from the server's list.
 */
data class Claim(
    val id: Int,
    val text: String
)
