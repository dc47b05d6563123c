/*
 * Passes the login status held in each preferences snapshot to the wrapped collector, emitting
 * null rather than a default when unset.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LoginStatusCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStore.LOGIN_STATUS])
    }
}
