/*
 * Loads the building list at construction and each building's classrooms on request, both inside
 * loginRepo.withSchoolSession. Per-building results land in two snapshot maps keyed by building
 * code. classroomStatusMap holds free periods derived from the timetable setting. Cancellation is
 * rethrown, so it never becomes a failure state.
 */
package cn.melrilia.android.features.schedule.classroom

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.config.setting.base.FreeClassroomSettings
import cn.melrilia.android.data.repo.base.FreeClassroomRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.android.features.schedule.course.parseTimeTable
import cn.melrilia.api.model.common.BuildingInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FreeClassroomSearchViewModel @Inject constructor(
    private val freeClassroomRepo: FreeClassroomRepo,
    private val loginRepo: SchoolLoginRepo,
    settingData: FreeClassroomSettings,
    private val scheduleSettings: CourseScheduleSettings,
) : ViewModel() {
    val freeMinutesThresholdFlow: Flow<Int> = settingData.freeMinutesThreshold.flow
    val hideBusyClassroomFlow: Flow<Boolean> = settingData.hideBusyClassroom.flow

    private val _buildingsState = MutableStateFlow<SimpleDataState<List<BuildingInfo>>>(SimpleDataState.Loading)
    val buildingsState: StateFlow<SimpleDataState<List<BuildingInfo>>> = _buildingsState.asStateFlow()

    /** 展开的教学楼在列表中的位置 */
    val selectedIndices = mutableStateListOf<Int>()

    /** (教学楼代码, 教室名) 到该教室今天的空闲情况 */
    val classroomStatusMap = mutableStateMapOf<Pair<String, String>, ClassroomStatus?>()

    /** 教学楼代码到教学楼：教室已载入时为该楼，载入失败为 null，载入中没有这一项 */
    val currentClassroomData = mutableStateMapOf<String, BuildingInfo?>()

    init {
        queryBuildings()
    }

    fun queryBuildings() {
        // Set before launching, so a retry from Fail shows progress at once.
        _buildingsState.value = SimpleDataState.Loading
        viewModelScope.launch {
            _buildingsState.value = try {
                SimpleDataState.Success(loginRepo.withSchoolSession { freeClassroomRepo.getBuildings() })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SimpleDataState.Fail
            }
        }
    }

    fun toggleBuilding(building: BuildingInfo, index: Int, isNowExpanded: Boolean) {
        // The caller's isNowExpanded flag, not the list contents, decides whether the index is
        // added or removed.
        if (isNowExpanded) selectedIndices.remove(index) else selectedIndices.add(index)
    }

    /** 载入一栋楼各教室今天的占用，按作息时间表换算成空闲时段 */
    fun querySingleBuilding(building: BuildingInfo) {
        val index = building.buildingIndex
        // Removing the entry returns the building to the loading state while this request runs.
        currentClassroomData.remove(index)
        viewModelScope.launch {
            try {
                val rooms = loginRepo.withSchoolSession { freeClassroomRepo.getClassrooms(index) }
                // A failure reading or parsing the timetable marks the building failed, just as a
                // failed fetch does.
                val timeTable = parseTimeTable(scheduleSettings.timeTable.get())
                // Old rooms are cleared only after both reads succeed, so a failure keeps the
                // previous entries.
                classroomStatusMap.keys.removeAll { it.first == index }
                rooms.forEach { classroomStatusMap[index to it.name] = ClassroomStatus.of(it.occupied, timeTable) }
                // Written last, so the screen leaves its loading state only once every room's
                // status is in the map.
                currentClassroomData[index] = building
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                currentClassroomData[index] = null
            }
        }
    }
}
