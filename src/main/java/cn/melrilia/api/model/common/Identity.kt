package cn.melrilia.api.model.common

import java.io.Serializable

/**
 * A user's identity label; id 0 is the ordinary user, any other id carries a color like "#FF0000".
 */
data class Identity(
    val id: Int,
    val text: String,
    val color: String
) : Serializable
