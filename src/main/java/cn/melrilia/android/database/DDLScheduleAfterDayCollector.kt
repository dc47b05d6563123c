/*
 * Maps each Preferences snapshot to the stored DDL after-day count and forwards it downstream; a
 * store without that key yields 3.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DDLScheduleAfterDayCollector<T>(private val collector: FlowCollector<Long>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(((value as Preferences)[DataStore.DDL_SCHEDULE_AFTER_DAY])
            ?: 3L)
    }
}
