/*
 * Forwards the ignored-version string from each emitted Preferences snapshot, or null when unset;
 * any other value fails the cast.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingIgnoreVersionCollector<T>(private val collector: FlowCollector<String?>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[DataStore.SETTING_IGNORE_VERSION])
    }
}
