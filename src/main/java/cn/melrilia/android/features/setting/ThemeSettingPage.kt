/*
 * Shows the dynamic-colour switch and one radio row per dark-theme mode, with every read and write
 * going through ThemeViewModel.
 */
package cn.melrilia.android.features.setting

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.component.SwitchItem
import cn.melrilia.android.features.setting.viewmodel.ThemeViewModel

/**
 * mapOf keeps insertion order, so this order is the on-screen order of the mode rows.
 */
private val darkThemeModeNames = mapOf(
    DarkThemeMode.FollowSystem to "跟随系统",
    DarkThemeMode.Light to "浅色",
    DarkThemeMode.Dark to "深色",
)

/** 外观设置：动态取色与暗色模式，改动立即生效。 */
@Composable
fun ThemeSettingPage(vm: ThemeViewModel = hiltViewModel()) {
    val dynamicTheme = vm.dynamicThemeFlow.collectAsState(false).value
    // Starts as null, so no radio button is selected until the stored mode arrives.
    val darkThemeMode = vm.darkThemeModeFlow.collectAsState(null).value
    SwitchItem("动态取色", "使用系统壁纸的颜色 (Android 12+)", dynamicTheme, vm::setDynamicTheme)
    darkThemeModeNames.forEach { (mode, name) ->
        SettingItem(name, onClick = { vm.setDarkThemeMode(mode) }) {
            // The row and the radio button set the same mode, so a tap on either selects it.
            RadioButton(selected = mode == darkThemeMode, onClick = { vm.setDarkThemeMode(mode) })
        }
    }
}
