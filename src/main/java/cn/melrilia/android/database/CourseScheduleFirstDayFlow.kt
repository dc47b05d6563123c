/*
 * Wraps a Preferences flow so that each collect call starts a new upstream collection through
 * CourseScheduleFirstDayCollector, yielding one nullable date per snapshot.
 */
package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CourseScheduleFirstDayFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<LocalDate?> {

    override suspend fun collect(collector: FlowCollector<LocalDate?>) {
        flow.collect(CourseScheduleFirstDayCollector(collector, key))
    }
}
