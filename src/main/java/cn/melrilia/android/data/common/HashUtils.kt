/*
 * Hashes UTF-8 text with MD5; each of the 16 bytes becomes two hex digits.
 */
package cn.melrilia.android.data.common

import java.security.MessageDigest

object HashUtils {
    /**
     * UTF-8 字节的 MD5，32 位小写十六进制。
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
