package cn.melrilia.android.data.repo

import cn.melrilia.api.helper.tokenExpiresAt
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Decides whether the community token candidate is usable and chooses the failure
 * cooldown, honouring a Retry-After hint given either as seconds or as an HTTP date.
 */
object CommunitySessionPolicy {
    // Tokens expiring within this many seconds are treated as already expired.
    private const val SkewSeconds = 60L
    const val IDENTITY_RETRY_INTERVAL = 24L * 60L * 60L * 1000L

    fun expiresSoon(
        token: String,
        now: Long,
    ): Boolean {
        val expiresAt = token.tokenExpiresAt() ?: return false
        // now is in milliseconds and expiresAt in seconds. A token without a readable expiry never
        // counts as expiring soon.
        return expiresAt <= now / 1000L + SkewSeconds
    }

    fun usable(
        token: String,
        now: Long,
    ): Boolean {
        if (token.isBlank()) return false
        val expiresAt = token.tokenExpiresAt() ?: return true
        return expiresAt > now / 1000L + SkewSeconds
    }

    fun retryAt(
        now: Long,
        attempt: Int,
        retryAfter: String?,
        identity: Boolean = false,
    ): Long {
        val authorizationDelay =
            if (identity) {
                // Doubles per attempt, capped at the fourth: 1, 2, 4, then 8 days. Attempts below
                // 1 count as 1.
                IDENTITY_RETRY_INTERVAL * (1L shl (attempt.coerceIn(1, 4) - 1))
            } else {
                when (attempt) {
                    1 -> 30L * 60L * 1000L
                    2 -> 2L * 60L * 60L * 1000L
                    else -> 24L * 60L * 60L * 1000L
                }
            }
        // Negative or overflowing second counts fall through to date parsing, which fails, leaving
        // 0.
        val hinted =
            retryAfter?.toLongOrNull()?.takeIf { it >= 0L }?.let { seconds ->
                runCatching { Math.addExact(now, Math.multiplyExact(seconds, 1_000L)) }.getOrNull()
            } ?: retryAfter?.let { value ->
                runCatching {
                    ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME)
                        .toInstant()
                        .toEpochMilli()
                }.getOrNull()
            } ?: 0L
        // A hint can only lengthen the cooldown, never shorten it.
        return maxOf(now + authorizationDelay, hinted)
    }
}
