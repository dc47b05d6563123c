/*
 * Reduces each Preferences snapshot to the disable-dark-theme flag and forwards it, so an unset
 * key reaches the collector as false.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingDisableDarkThemeCollector<T>(private val collector: FlowCollector<Boolean>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(((value as Preferences)[DataStore.SETTING_DISABLE_DARK_THEME])
            ?: false)
    }
}
