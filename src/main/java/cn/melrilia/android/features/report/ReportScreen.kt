/*
 * Reads two flows from ReportViewModel: types drives the radio list, and reportState drives the
 * submit button, the error line and navigation. The chosen type and the description text live on
 * the view model and are written straight from the callbacks. A Success in reportState triggers a
 * single effect that shows a snackbar and pops the back stack.
 */
package cn.melrilia.android.features.report

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.helper.SimpleErrorDataState

/**
 * 举报页：选择举报类型并填写说明，举报 [type] ("poster" 或 "comment") 为 [id] 的对象。
 * 成功后提示并返回上一页。不捕获变量的 lambda 取自 `ComposableSingletons$ReportScreenKt`。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportScreen(
    mainController: MainController,
    type: String,
    id: Long,
    vm: ReportViewModel = hiltViewModel(),
) {
    val types by vm.types.collectAsState()
    val reportState by vm.reportState.collectAsState()
    // Only Loading counts as submitting; null, Error and Success all leave the button enabled.
    val reporting = reportState is SimpleErrorDataState.Loading
    val singletons = `ComposableSingletons$ReportScreenKt`

    // The effect restarts whenever reportState changes, but it acts only on Success.
    LaunchedEffect(reportState) {
        if (reportState is SimpleErrorDataState.Success) {
            mainController.snackbar("举报成功")
            mainController.navController.popBackStack()
        }
    }

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // The title treats any type other than "comment" as a post, while the view model rejects
        // unknown types only when the form is submitted.
        TopAppBar(
            title = { Text(if (type == "comment") "举报评论" else "举报帖子") },
            navigationIcon = {
                IconButton(onClick = { mainController.navController.popBackStack() }, content = singletons.`lambda$-1086508382`)
            },
        )
        if (types is SimpleErrorDataState.Loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        LazyColumn(Modifier.padding(horizontal = 16.dp)) {
            // null and Loading add no rows here; Error shows its message in place of the type
            // list.
            when (val state = types) {
                is SimpleErrorDataState.Success -> items(state.data) { reportType ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(vm.chosen == reportType) { vm.chosen = reportType },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The row's selectable and the RadioButton both write the same choice, so
                        // a tap on the label or on the button selects the type. Selection is
                        // tested by equality with the stored ReportType.
                        RadioButton(selected = vm.chosen == reportType, onClick = { vm.chosen = reportType })
                        Text(reportType.text)
                    }
                }
                is SimpleErrorDataState.Error -> item { Text(state.message, color = MaterialTheme.colorScheme.error) }
                else -> {}
            }
            item(content = singletons.`lambda$-1958076731`)
            item {
                OutlinedTextField(
                    value = vm.text,
                    onValueChange = { vm.text = it },
                    placeholder = singletons.`lambda$1037799881`,
                    minLines = 5,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            item(content = singletons.`lambda$55285763`)
            (reportState as? SimpleErrorDataState.Error)?.let {
                // A failed submission's message sits just above the button. It disappears as soon
                // as reportState leaves Error, for example on the next Loading.
                item { Text(it.message, color = MaterialTheme.colorScheme.error) }
            }
            item {
                // type and id pass through unchanged; the view model maps them to a repository
                // call.
                Button(onClick = { vm.report(type, id) }, enabled = !reporting, modifier = Modifier.fillMaxWidth()) {
                    Text(if (reporting) "提交中" else "提交")
                }
            }
            item(content = singletons.`lambda$2068648257`)
        }
    }
}
