/*
 * Shows the installed version, a manual update check and the auto-check switch, and reacts to the
 * check result held in AboutViewModel's checkUpdateState. A success with a higher version code
 * opens a download dialog; an error, or a success without a newer version, shows a snackbar. Each
 * of these outcomes ends with clearCheckUpdateState, which ends the message or dialog for that
 * result.
 */
package cn.melrilia.android.features.setting.page

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.getAppVersion
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.component.SwitchItem
import cn.melrilia.android.features.setting.viewmodel.AboutViewModel

/** 关于：当前版本、检查更新（有新版本时提示下载）与自动检查更新。 */
@Composable
fun AboutPage(onSnackBar: (String) -> Unit, vm: AboutViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Remembered without a key, so the version is read only once while the page stays composed.
    val version = remember { context.getAppVersion() }
    val autoDetect = vm.autoDetectUpgradeFlow.collectAsState(false).value
    val state = vm.checkUpdateState.collectAsState().value
    // A result counts as newer only when its versionCode is strictly greater: installed 12 and
    // remote 12 give null, which the effect reports as up to date, while remote 13 gives the
    // dialog.
    val newer = (state as? SimpleErrorDataState.Success)?.data?.takeIf { it.versionCode > version.versionNumber }

    SettingItem("当前版本", "${version.versionName} (${version.versionNumber})")
    SettingItem("检查更新", if (state is SimpleErrorDataState.Loading) "正在检查…" else "", vm::checkUpdate)
    SwitchItem("自动检查更新", "启动时检查是否有新版本", autoDetect, vm::setAutoDetectUpgrade)

    // Keyed on state, so each new state runs this once; Loading and a newer-version success return
    // early without clearing.
    LaunchedEffect(state) {
        when {
            state is SimpleErrorDataState.Error -> onSnackBar("检查更新失败：${state.message}")
            state is SimpleErrorDataState.Success && newer == null -> onSnackBar("已是最新版本")
            else -> return@LaunchedEffect
        }
        // Reached only after one of the two snackbar cases, so a newer version is left in the
        // state for the dialog below.
        vm.clearCheckUpdateState()
    }
    // The dialog stays until download, cancel or dismissal clears the state, which turns newer
    // back to null.
    if (newer != null) {
        val uriHandler = LocalUriHandler.current
        AlertDialog(
            onDismissRequest = vm::clearCheckUpdateState,
            confirmButton = {
                TextButton(onClick = {
                    uriHandler.openUri(newer.url)
                    vm.clearCheckUpdateState()
                }) { Text("下载") }
            },
            dismissButton = { TextButton(onClick = vm::clearCheckUpdateState) { Text("取消") } },
            title = { Text("发现新版本 ${newer.versionName}") },
            text = { Text(newer.msg) },
        )
    }
}
