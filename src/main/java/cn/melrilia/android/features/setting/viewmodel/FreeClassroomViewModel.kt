/*
 * Exposes the free-minutes threshold and the hide-busy-classroom switch from FreeClassroomSettings
 * as flows. Each setter writes its value in viewModelScope, so the call returns before the value
 * is stored.
 */
package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.FreeClassroomSettings
import cn.melrilia.android.data.repo.base.FreeClassroomRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** 空教室查询设置；查询本身在空教室页。 */
@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class FreeClassroomViewModel @Inject constructor(
    private val freeClassroomSettings: FreeClassroomSettings,
    freeClassroomRepo: FreeClassroomRepo,
    loginRepo: SchoolLoginRepo
) : ViewModel() {
    val freeMinutesThresholdFlow = freeClassroomSettings.freeMinutesThreshold.flow
    val hideBusyClassroomFlow = freeClassroomSettings.hideBusyClassroom.flow

    /**
     * minutes is stored as given; no range is checked here.
     */
    fun setFreeMinutesThreshold(minutes: Int) {
        viewModelScope.launch { freeClassroomSettings.freeMinutesThreshold.set(minutes) }
    }

    fun setHideBusyClassroom(value: Boolean) {
        viewModelScope.launch { freeClassroomSettings.hideBusyClassroom.set(value) }
    }
}
