/*
 * Holds the version fields parsed by getVersionInfo.
 */
package cn.melrilia.android.net

data class VersionInfo (
    val version_code: Int,
    val version_name: String,
    val msg: String,
    val url: String
)
