package cn.melrilia.api.helper

import com.google.gson.JsonParser
import java.util.Base64

/**
 * Expiry, in epoch seconds, that a community token carries, or null when none can be read.
 * A token is "<payload>.<signature>", the payload being Base64url JSON with "exp".
 */
fun String.tokenExpiresAt(): Long? = runCatching {
    val payload = String(Base64.getUrlDecoder().decode(substringBefore('.')), Charsets.UTF_8)
    JsonParser.parseString(payload).asJsonObject.get("exp")?.asLong
}.getOrNull()
