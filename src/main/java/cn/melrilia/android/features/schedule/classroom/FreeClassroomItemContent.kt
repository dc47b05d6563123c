/*
 * Renders one building row of a lazy free-classroom list, invoked with the item scope and the
 * row's position in items. The row counts as expanded while that position is in the shared
 * selectedIndices list. A click hands toggling to the view model, and while expanded the building
 * is queried and its classroom statuses are revealed with animation.
 */
package cn.melrilia.android.features.schedule.classroom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import cn.melrilia.api.model.common.BuildingInfo

import java.time.LocalTime

class FreeClassroomItemContent(
    private val items: List<BuildingInfo>,
    private val nowTime: LocalTime,
    private val vm: FreeClassroomSearchViewModel,
    private val selectedIndices: SnapshotStateList<Int>,
    private val classroomStatusMap: SnapshotStateMap<Pair<String, String>, ClassroomStatus?>,
    private val currentClassroomData: SnapshotStateMap<String, BuildingInfo?>,
    private val freeMinutesThreshold: State<Int>,
    private val hideBusyClassroom: State<Boolean>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid position in items, otherwise this throws
        // IndexOutOfBoundsException.
        val building = items[index]

        // derivedStateOf makes this row recompose only when its own membership flips, not on every
        // change to selectedIndices.
        val isNowExpanded by remember {
            derivedStateOf { index in selectedIndices }
        }

        // Load the building's classrooms whenever it gets expanded.
        LaunchedEffect(building.buildingIndex, isNowExpanded, nowTime) {
            // The effect restarts on changes to the building index, the expansion or nowTime, so
            // an expanded row queries again when the time moves on. Collapsing also restarts it
            // but does nothing.
            if (isNowExpanded) {
                vm.querySingleBuilding(building)
            }
        }

        BuildingItem(
            building = building,
            isNowExpanded = isNowExpanded,
            onClickAction = remember(vm, building, index) {
                { vm.toggleBuilding(building, index, isNowExpanded) }
            }
        )

        //展开内容
        AnimatedVisibility(
            visible = isNowExpanded,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // The status maps, threshold and hide flag are passed through unchanged.
            ClassroomStatusContent(
                classroomStatusMap = classroomStatusMap,
                building = building,
                vm = vm,
                currentClassroomData = currentClassroomData,
                nowTime = nowTime,
                freeMinutesThreshold = freeMinutesThreshold,
                hideBusyClassroom = hideBusyClassroom
            )
        }
    }
}
