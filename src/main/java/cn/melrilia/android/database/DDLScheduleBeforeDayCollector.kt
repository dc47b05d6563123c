/*
 * Maps each Preferences snapshot to the stored DDL before-day count and forwards it downstream; a
 * store without that key yields 7.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DDLScheduleBeforeDayCollector<T>(private val collector: FlowCollector<Long>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(((value as Preferences)[DataStore.DDL_SCHEDULE_BEFORE_DAY])
            ?: 7L)
    }
}
