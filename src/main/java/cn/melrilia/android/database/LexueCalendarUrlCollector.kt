/*
 * Relays the stored Lexue calendar URL from each preferences snapshot; with no fallback, the
 * downstream collector receives null until a URL is saved.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LexueCalendarUrlCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStore.LEXUE_CALENDAR_URL])
    }
}
