package cn.melrilia.api.model.common

import java.io.Serializable

/**
 * An uploaded image: mid names it in requests, url is the full image, lowUrl its preview.
 */
data class Image(
    val mid: String,
    val url: String,
    val lowUrl: String
) : Serializable
