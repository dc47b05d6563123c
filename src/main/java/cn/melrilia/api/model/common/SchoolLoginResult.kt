/*
 * Carries a school login's cookies, a webVpn flag and an optional warning that defaults to null.
 */
package cn.melrilia.api.model.common

data class SchoolLoginResult(
    val cookies: List<SchoolCookie>,
    val webVpn: Boolean,
    val teachingCenterWarning: String? = null
)
