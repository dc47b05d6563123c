/*
 * Shows the building list with loading, retry and success states, and floating buttons to scroll
 * to the top and open free-classroom settings. ClassroomStatusContent draws one building's rooms
 * from the view model's per-building maps. It filters them against the current minute and the two
 * settings.
 */
package cn.melrilia.android.features.schedule.classroom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.schedule.classroom.`ComposableSingletons$FreeClassroomSearchKt` as S
import cn.melrilia.api.model.common.BuildingInfo
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

// Non-capturing composable lambdas come from `ComposableSingletons$FreeClassroomSearchKt` (S).
/** 空教室页：教学楼列表，展开一栋楼显示各教室今天的空闲情况 */
@Composable
fun FreeClassroomSearch(mainController: MainController, active: Boolean, vm: FreeClassroomSearchViewModel = hiltViewModel()) {
    val buildingsState by vm.buildingsState.collectAsState()
    // 45 and false apply only until the settings flows emit. The State objects are passed down so
    // each row reads the latest value during its own composition.
    val freeMinutesThreshold = vm.freeMinutesThresholdFlow.collectAsState(45)
    val hideBusyClassroom = vm.hideBusyClassroomFlow.collectAsState(false)
    // 回到本页时重取当前时间，展开的教学楼随之重新查询
    val nowTime = remember(active) { LocalTime.now().truncatedTo(ChronoUnit.MINUTES) }
    // Read below so the scroll-to-top button shows only once the first visible item is past index
    // 0.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), listState) {
            when (val state = buildingsState) {
                SimpleDataState.Loading -> item(content = S.`lambda$1199018385`)
                // Retry calls queryBuildings, which switches back to Loading before fetching.
                SimpleDataState.Fail -> item { Button(onClick = vm::queryBuildings, Modifier.padding(16.dp), content = S.`lambda$-1208165333`) }
                is SimpleDataState.Success -> {
                    // Rebuilt on each composition of this branch from the current data, time and
                    // maps. It is then called with the item scope and the row index.
                    val content = FreeClassroomItemContent(
                        state.data, nowTime, vm, vm.selectedIndices, vm.classroomStatusMap, vm.currentClassroomData,
                        freeMinutesThreshold, hideBusyClassroom
                    )
                    items(state.data.size) { content(this, it) }
                }
            }
        }
        Column(Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            if (listState.firstVisibleItemIndex > 0) SmallFloatingActionButton(
                onClick = { scope.launch { listState.animateScrollToItem(0) } }, content = S.`lambda$2065310608`
            )
            SmallFloatingActionButton(onClick = { mainController.navigate(NavDest.Setting("freeClassroom")) }, content = S.`lambda$-1965383576`)
        }
    }
}

/**
 * Full-width row with a 20 dp spinner and a label, shown while a building's rooms load.
 */
@Composable
fun LoadingTip(text: String) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        Text(text, Modifier.padding(start = 10.dp))
    }
}

/**
 * Building header: a tap anywhere on the row calls onClickAction, and the arrow points up when
 * expanded.
 */
@Composable
fun BuildingItem(building: BuildingInfo, isNowExpanded: Boolean, onClickAction: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClickAction).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(building.name, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        Icon(if (isNowExpanded) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore, null)
    }
}

/** 一栋楼的教室：载入中、失败重试，或各教室的空闲情况（可隐藏不空闲的） */
@Composable
fun ClassroomStatusContent(
    classroomStatusMap: SnapshotStateMap<Pair<String, String>, ClassroomStatus?>,
    building: BuildingInfo,
    vm: FreeClassroomSearchViewModel,
    currentClassroomData: SnapshotStateMap<String, BuildingInfo?>,
    nowTime: LocalTime,
    freeMinutesThreshold: State<Int>,
    hideBusyClassroom: State<Boolean>
) {
    val index = building.buildingIndex
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        when {
            // Check order matters. A missing key means loading, and only a present null means
            // failure, so retry appears only after a failed load.
            index !in currentClassroomData -> LoadingTip("正在拉取教室列表...")
            currentClassroomData[index] == null -> Button(onClick = { vm.querySingleBuilding(building) }, content = S.`lambda$-521278699`)
            else -> {
                // With hiding on, a room stays only if it is free from nowTime for at least the
                // threshold; a null status counts as busy. Names sort as strings, so "101"
                // precedes "99".
                val rooms = classroomStatusMap.entries.filter { (key, status) ->
                    key.first == index && (!hideBusyClassroom.value || status?.isFree(nowTime, freeMinutesThreshold.value) == true)
                }.sortedBy { it.key.second }
                // Also shown when the building returned no rooms at all.
                if (rooms.isEmpty()) Text("没有空闲的教室", Modifier.padding(vertical = 8.dp))
                rooms.forEach { (key, status) ->
                    val freeUntil = status?.freeUntil(nowTime)?.takeIf { status.isFree(nowTime, freeMinutesThreshold.value) }
                    Row(Modifier.padding(top = 8.dp)) {
                        Text(key.second, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                        Text(freeUntil?.let { "空闲至 ${it.label()}" } ?: "非空闲", color = if (freeUntil != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error)
                    }
                    // Lists every free period of the day, past ones included; a null status gives
                    // an empty list.
                    Text(
                        "空闲时段：" + status?.freePeriods.orEmpty().joinToString("、") { "${it.first.label()}-${it.second.label()}" },
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * LocalTime.MAX marks the end of the day and would print as 23:59:59.999999999; other times use
 * toString, for example 08:00.
 */
private fun LocalTime.label() = if (this == LocalTime.MAX) "24:00" else toString()
