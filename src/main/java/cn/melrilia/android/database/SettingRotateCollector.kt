/*
 * Reduces each Preferences snapshot to the rotate setting and forwards it, so an unset key reaches
 * the collector as false.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingRotateCollector<T>(private val collector: FlowCollector<Boolean>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(((value as Preferences)[DataStore.SETTING_ROTATE])
            ?: false)
    }
}
