/*
 * Maps each Preferences snapshot to the date stored as text under one key and forwards it
 * downstream; an absent key yields null.
 */
package cn.melrilia.android.database

import android.util.Log

import androidx.datastore.preferences.core.Preferences

import java.time.LocalDate

import kotlinx.coroutines.flow.FlowCollector

internal class CourseScheduleFirstDayCollector(
    private val collector: FlowCollector<LocalDate?>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val emit = try {
            if (value.get(key) == null) {
                null
            } else {
                LocalDate.parse(
                    (value[key]) ?: "",
                    DataStore.courseScheduleFirstDayPattern
                )
            }
        } catch (e: Exception) {
            // A parse failure is logged and sent as null, so the upstream collection is not ended
            // by the exception.
            Log.e("DataStore", "courseScheduleFirstDayFlow", e)
            null
        }
        return collector.emit(value = emit)
    }
}
