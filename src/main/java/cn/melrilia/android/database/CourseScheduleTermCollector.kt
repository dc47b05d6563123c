/*
 * Forwards the course schedule term read from each emitted Preferences snapshot, or null when none
 * is stored; any other value fails the cast.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CourseScheduleTermCollector<T>(private val collector: FlowCollector<String?>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[DataStore.COURSE_SCHEDULE_TERM])
    }
}
