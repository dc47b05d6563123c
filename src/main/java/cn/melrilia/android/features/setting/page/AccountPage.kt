/*
 * Shows the school and community account status, lets a connected community user change avatar,
 * nickname and motto, and offers login and logout buttons. Profile data is loaded once the
 * community connection is true, and the result of each profile change comes back through
 * updateState as a snackbar. A single editing string picks which text dialog is open, and which
 * buttons show depends on both accounts' states.
 */
package cn.melrilia.android.features.setting.page

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.data.repo.base.CommunityState
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.setting.component.InputTextDialog
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.viewmodel.AccountViewModel
import coil.compose.AsyncImage

/** 账号设置：学校与 BIT101 的状态、登录与退出，BIT101 已连接时可改头像、昵称与签名。 */
@Composable
fun AccountPage(onLogin: () -> Unit, onSnackBar: (String) -> Unit, vm: AccountViewModel = hiltViewModel()) {
    val sid = vm.sidFlow.collectAsState("").value
    val schoolConnected = vm.schoolConnectedFlow.collectAsState(false).value
    val community = vm.communityStateFlow.collectAsState(CommunityState()).value
    val userInfo = vm.userInfoState.collectAsState().value
    val updateState = vm.updateState.collectAsState().value
    // null means no dialog; "nickname" or "motto" opens the matching InputTextDialog below.
    var editing by remember { mutableStateOf<String?>(null) }
    // GetContent gives null when the picker is cancelled, so setAvatar is called only with a
    // chosen uri.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(vm::setAvatar)
    }

    // Keyed on the connected flag, so profile data is loaded when the page opens already connected
    // and again each time the flag turns from false to true.
    LaunchedEffect(community.connected) {
        if (community.connected) vm.loadUserInfo()
    }
    // Keyed on updateState, so each distinct state reports once; Loading and the initial value
    // show nothing.
    LaunchedEffect(updateState) {
        when (updateState) {
            is SimpleErrorDataState.Success -> onSnackBar("修改成功")
            is SimpleErrorDataState.Error -> onSnackBar("修改失败：${updateState.message}")
            else -> {}
        }
    }

    // An empty sid shows only 未登录; otherwise the sid is followed by the connection word, e.g. "S ·
    // 未连接" when not connected.
    SettingItem("学校账号", if (sid.isEmpty()) "未登录" else "$sid · ${if (schoolConnected) "已连接" else "未连接"}")
    SettingItem("BIT101 账号", community.message)
    if (community.connected) {
        when (userInfo) {
            is SimpleErrorDataState.Success -> {
                val user = userInfo.data.user
                SettingItem("头像", "点击更换", { pickImage.launch("image/*") }) {
                    AsyncImage(user.avatar.lowUrl, "头像", Modifier.size(40.dp).clip(CircleShape))
                }
                SettingItem("昵称", user.nickname, { editing = "nickname" })
                SettingItem("签名", user.motto, { editing = "motto" })
                when (editing) {
                    "nickname" -> InputTextDialog("修改昵称", user.nickname, vm::setNickname, { editing = null }, "昵称") {
                        // Blank input, including whitespace only, is rejected and keeps the dialog
                        // open; the motto dialog has no check, so any text, even empty, is
                        // accepted.
                        if (it.isBlank()) "昵称不能为空" else null
                    }
                    "motto" -> InputTextDialog("修改签名", user.motto, vm::setMotto, { editing = null }, "签名", singleLine = false)
                }
            }
            is SimpleErrorDataState.Error -> SettingItem("资料读取失败", userInfo.message, vm::loadUserInfo)
            else -> SettingItem("正在读取资料…")
        }
    }
    val buttonModifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)
    // Login shows while either account is missing and logout while either exists, so with only one
    // account signed in both buttons appear.
    if (sid.isEmpty() || !community.connected) {
        Button(onClick = onLogin, modifier = buttonModifier) { Text("登录") }
    }
    if (sid.isNotEmpty() || community.connected) {
        OutlinedButton(onClick = {
            vm.logout()
            onSnackBar("已退出登录")
        }, modifier = buttonModifier) { Text("退出登录") }
    }
}
