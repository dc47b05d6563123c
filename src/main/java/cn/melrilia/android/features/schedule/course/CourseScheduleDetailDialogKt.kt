/*
 * Declares only an empty internal class with no members or state.
 */
package cn.melrilia.android.features.schedule.course

internal class `CourseScheduleDetailDialogKt$$ExternalSyntheticBackportWithForwarding0`
