/*
 * Forwards the stored time-table string from each preferences snapshot, or a built-in default when
 * none is saved.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CourseScheduleTimeTableCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The default holds thirteen newline-separated periods, each a 45-minute start,end pair,
        // from 08:00,08:45 first to 20:10,20:55 last.
        collector.emit(
            value[DataStore.COURSE_SCHEDULE_TIME_TABLE] ?:
            ("08:00,08:45\n08:50,09:35\n09:55,10:40\n10:45,11:30\n11:35,12:20\n13:20,14:05\n14:10,14:55\n15:15,16:00\n16:05,16:50\n16:55,17:40\n18:30,19:15\n19:20,20:05\n20:10,20:55")
        )
    }
}
