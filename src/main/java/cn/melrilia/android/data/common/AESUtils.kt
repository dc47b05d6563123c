package cn.melrilia.android.data.common

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 使用给定的 AES 密钥对密码进行 AES/ECB/PKCS5Padding 加密，
 * 并以 Base64 字符串返回。
 *
 * @param password  明文密码
 * @param loginCrypto  Base64 编码的 AES 密钥
 * @return Base64 编码的密文字符串
 */
object AESUtils {
    /**
     * The decoded key must be 16, 24 or 32 bytes; other lengths make init throw. A 5-byte password
     * encrypts to 16 bytes, or 24 Base64 characters.
     */
    fun encryptPassword(password: String, loginCrypto: String): String {
        val plainBytes = password.toByteArray(Charsets.UTF_8)

        val keyBytes = Base64.getDecoder().decode(loginCrypto)
        val keySpec = SecretKeySpec(keyBytes, "AES")

        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec)

        val encrypted = cipher.doFinal(plainBytes)
        return Base64.getEncoder().encodeToString(encrypted)
    }
}
