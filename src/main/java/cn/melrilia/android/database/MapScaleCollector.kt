/*
 * Emits the saved map scale from each preferences snapshot downstream, using 2f whenever no scale
 * has been stored yet.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MapScaleCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStore.MAP_SCALE] ?: 2f)
    }
}
