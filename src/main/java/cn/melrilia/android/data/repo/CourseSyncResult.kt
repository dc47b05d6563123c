/*
 * Holds an optional exam failure; the default null means none was recorded.
 */
package cn.melrilia.android.data.repo

data class CourseSyncResult(val examFailure: Exception? = null)
