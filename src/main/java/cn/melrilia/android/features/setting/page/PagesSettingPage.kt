/*
 * Lets the user choose which pages appear on the navigation bar and in what order, then stores the
 * result through PageViewModel. Two remembered state lists carry the edit: order holds every page
 * and hidden marks the unchecked ones, and rows, checkboxes and arrows change only these lists.
 * Saving writes order without the hidden pages, waits for that write to finish, then shows a
 * snackbar and pops back.
 */
package cn.melrilia.android.features.setting.page

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.melrilia.android.config.setting.base.PageShowOnNav
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.viewmodel.PageViewModel
import kotlinx.coroutines.launch

private val pageNames = mapOf(
    PageShowOnNav.Schedule to "课程表",
    PageShowOnNav.Map to "地图",
    PageShowOnNav.BIT101Web to "网页",
    PageShowOnNav.Gallery to "话廊",
    PageShowOnNav.Mine to "我的",
)

/**
 * 页面设置：勾选导航栏上显示的页面、调整顺序，保存后返回。首页打开的课程表总是显示，所以至少留有一页。
 */
@Composable
fun PagesSettingPage(
    controller: NavHostController,
    onSnackBar: (String) -> Unit,
    vm: PageViewModel = hiltViewModel(),
) {
    // Nothing is drawn until the saved order first arrives. The remember blocks below then keep
    // their lists, so later emissions don't replace edits in progress.
    val savedOrder = vm.pageOrderFlow.collectAsState(null).value ?: return
    // 编辑中的顺序：显示的页面在前，隐藏的随后
    val order = remember { (savedOrder + PageShowOnNav.entries.filterNot { it in savedOrder }).toMutableStateList() }
    // A page starts hidden only if it is absent from the saved order. A hidden page keeps its
    // place in order, so showing it again restores that position.
    val hidden = remember { PageShowOnNav.entries.filterNot { it in savedOrder }.toMutableStateList() }
    val scope = rememberCoroutineScope()

    // Moves a row by removing and reinserting it: in [A, B, C], move(2, 1) takes C out and inserts
    // it at 1, giving [A, C, B]. A target outside the indices, such as up from the first row, is
    // ignored.
    fun move(index: Int, to: Int) {
        if (to in order.indices) order.add(to, order.removeAt(index))
    }

    Text("显示的页面", Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleSmall)
    order.forEachIndexed { index, page ->
        val name = pageNames.getValue(page)
        // Shared by the row click and the checkbox so both act alike; Schedule never enters
        // hidden.
        val toggle = {
            when {
                page in hidden -> hidden.remove(page)
                page == PageShowOnNav.Schedule -> onSnackBar("课程表不能隐藏")
                else -> hidden.add(page)
            }
        }
        SettingItem(name, onClick = { toggle() }) {
            Row {
                Checkbox(checked = page !in hidden, onCheckedChange = { toggle() })
                IconButton(onClick = { move(index, index - 1) }) { Icon(Icons.Filled.KeyboardArrowUp, "上移$name") }
                IconButton(onClick = { move(index, index + 1) }) { Icon(Icons.Filled.KeyboardArrowDown, "下移$name") }
            }
        }
    }
    // The saved list keeps the on-screen order minus hidden pages: [Map, Schedule, Mine] with Mine
    // hidden is stored as [Map, Schedule].
    Button(
        onClick = {
            val saving = vm.save(order.filterNot { it in hidden })
            // 写完再返回：返回后本页的 viewModelScope 即被取消
            scope.launch {
                saving.join()
                onSnackBar("设置成功")
                controller.popBackStack()
            }
        },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    ) { Text("保存") }
}
