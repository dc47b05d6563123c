/*
 * Emits the show-Sunday flag from every preferences snapshot into the wrapped collector, falling
 * back to true when nothing has been saved yet.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CourseScheduleShowSundayCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStore.COURSE_SCHEDULE_SHOW_SUNDAY] ?: true)
    }
}
