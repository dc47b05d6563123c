/*
 * Adapts a preferences stream into the show-border flag, forwarding the stored value downstream,
 * or false when the key is unset.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CourseScheduleShowBorderCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStore.COURSE_SCHEDULE_SHOW_BORDER] ?: false)
    }
}
