/*
 * Wraps a failure with its step name, which also becomes the exception message.
 */
package cn.melrilia.android.data.repo

class CourseSyncException(val step: String, cause: Exception) : Exception(step, cause)
