/*
 * Backs a deadline settings screen. It exposes the before/after day window as flows read from
 * DDLSettings and writes changes back, reporting every save into one shared state flow. It also
 * starts two independent calendar operations, each posting progress to its own LiveData.
 */
package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.melrilia.android.config.setting.base.DDLSettings
import cn.melrilia.android.data.repo.base.DDLScheduleRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleStateLiveData
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DDLViewModel @Inject constructor(
    private val ddlScheduleRepo: DDLScheduleRepo,
    private val loginRepo: SchoolLoginRepo,
    private val ddlSettings: DDLSettings
) : ViewModel() {
    /**
     * These flows are read straight from the stored settings, so values written by the setters
     * below reach observers here.
     */
    val beforeDayFlow = ddlSettings.beforeDay.flow
    val afterDayFlow = ddlSettings.afterDay.flow
    val updateLexueCalendarUrlStateLiveData = MutableLiveData<SimpleState>()
    val updateLexueCalendarLiveData = MutableLiveData<SimpleState>()

    fun setBeforeDay(day: Long) {
        // Both setters report into the same state, so a later save replaces the result of an
        // earlier one.
        withSimpleErrorDataState(_saveSettingsState) { ddlSettings.beforeDay.set(day) }
    }

    fun setAfterDay(day: Long) {
        withSimpleErrorDataState(_saveSettingsState) { ddlSettings.afterDay.set(day) }
    }


    fun updateLexueCalendarUrl() {
        withSimpleStateLiveData(updateLexueCalendarUrlStateLiveData) {
            ddlScheduleRepo.refreshSubscription()
        }
    }

    fun updateLexueCalendar() {
        withSimpleStateLiveData(updateLexueCalendarLiveData) {
            // Unlike the subscription refresh above, the sync runs inside the login repository's
            // school-session wrapper.
            loginRepo.withSchoolSession {
                ddlScheduleRepo.syncCalendar()
            }
        }
    }


    /**
     * Stays null until the first save is attempted.
     */
    private val _saveSettingsState = MutableStateFlow<SimpleErrorDataState<Unit>?>(null)
    val saveSettingsState = _saveSettingsState.asStateFlow()

}
