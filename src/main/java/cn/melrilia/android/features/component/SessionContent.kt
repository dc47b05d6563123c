/*
 * Gates a screen's content behind session state, showing the caller's content when the session is
 * usable and otherwise a centered prompt from SessionPrompt with a login button. SchoolContent
 * decides from a boolean it is given, while CommunityContent reads connected, connecting and
 * message from a CommunityState and adds retry and an optional settings button.
 */
package cn.melrilia.android.features.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.melrilia.android.data.repo.base.CommunityState
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.nav.NavDest

@Composable
fun SchoolContent(
    controller: MainController,
    showContent: Boolean,
    content: @Composable () -> Unit,
) {
    if (showContent) {
        content()
    } else {
        // Both login buttons navigate with launchSingleTop, so repeated taps while the login
        // destination is already on top don't push another copy.
        SessionPrompt {
            Text("登录校园账号后使用课表和校园查询")
            Button(onClick = {
                controller.navigate(NavDest.Login()) { launchSingleTop = true }
            }) { Text("登录") }
        }
    }
}

@Composable
fun CommunityContent(
    controller: MainController,
    state: CommunityState,
    onRetry: () -> Unit,
    showSettings: Boolean = false,
    content: @Composable () -> Unit,
) {
    if (state.connected) {
        content()
    } else {
        Box(Modifier.fillMaxSize()) {
            SessionPrompt {
                Text(state.message)
                // The button is disabled and relabelled while state.connecting is true, so onRetry
                // can't start a second attempt during one in progress.
                Button(onClick = onRetry, enabled = !state.connecting) { Text(if (state.connecting) "正在连接" else "立即重试") }
                // This passes true to NavDest.Login, unlike the argument-less call in
                // SchoolContent.
                TextButton(onClick = {
                    controller.navigate(NavDest.Login(true)) { launchSingleTop = true }
                }) { Text("登录") }
            }
            // The enclosing Box lets this icon overlay the prompt's top-end corner;
            // statusBarsPadding keeps it below the status bar.
            if (showSettings) {
                IconButton(
                    onClick = { controller.navigate(NavDest.Setting()) },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .statusBarsPadding()
                        .padding(4.dp),
                ) { Icon(Icons.Filled.Settings, "设置") }
            }
        }
    }
}

@Composable
private fun SessionPrompt(content: @Composable ColumnScope.() -> Unit) {
    // spacedBy with CenterVertically puts 12dp between children and centers the whole group
    // vertically.
    Column(
        Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
