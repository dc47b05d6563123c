/*
 * Logs a student ID into BIT101 through three chained calls on BIT101Service.service. The
 * verify-init response supplies the salt, execution and cookie for the verify call. The verify
 * response's token and code go, with an MD5 hash of the raw password, to register. Each call needs
 * the body of the call before it.
 */
package cn.melrilia.android.net.bit101

import cn.melrilia.android.database.DataStore
import cn.melrilia.android.net.school.encryptPassword
import java.math.BigInteger
import java.security.MessageDigest

suspend fun loginBIT101(sid: String, password: String): Boolean {
    val resInit = BIT101Service.service.webvpnVerifyInit(WebvpnVerifyInitRequest(sid))
    // A null body at any step returns false and leaves DataStore unchanged.
    if (resInit.body() == null) {
        return false
    }
    val encryptedPassword = encryptPassword(password, resInit.body()!!.salt) ?: return false
    val resVerify = BIT101Service.service.webvpnVerify(
        WebvpnVerifyRequest(
            sid,
            encryptedPassword,
            resInit.body()!!.execution,
            resInit.body()!!.cookie,
            ""
        )
    )
    if (resVerify.body() == null) {
        return false
    }
    val resRegister = BIT101Service.service.register(
        RegisterRequest(
            md5(password),
            resVerify.body()!!.token,
            resVerify.body()!!.code,
            true
        )
    )
    if (resRegister.body() == null) {
        return false
    }
    // Reached only when all three response bodies were non-null.
    DataStore.setString(DataStore.FAKE_COOKIE, resRegister.body()!!.fake_cookie)
    return true
}

fun md5(input: String): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    val digest = messageDigest.digest(input.toByteArray())
    // Signum 1 reads the digest as non-negative, so toString(16) drops leading zeros: a digest
    // starting with byte 0x0a gives 31 digits.
    val bigInt = BigInteger(1, digest)
    var hashText = bigInt.toString(16)
    // left-pad with zeros to the full 32 hex digits
    while (hashText.length < 32) {
        hashText = "0$hashText"
    }
    return hashText
}
