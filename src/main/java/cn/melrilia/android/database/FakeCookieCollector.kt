/*
 * Forwards the FAKE_COOKIE entry of each emitted Preferences snapshot, or null when absent;
 * non-Preferences values fail the cast.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FakeCookieCollector<T>(private val collector: FlowCollector<String?>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[DataStore.FAKE_COOKIE])
    }
}
