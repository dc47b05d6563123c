/*
 * Exposes the dynamic-theme switch and the dark theme mode from ThemeSettings as flows. Changes
 * are stored in viewModelScope, so each setter returns before its write completes.
 */
package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.config.setting.base.ThemeSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** 外观设置；主题本身由 features.theme.ThemeViewModel 读取同一设置。 */
@HiltViewModel
class ThemeViewModel @Inject constructor(
    private val themeSettings: ThemeSettings
) : ViewModel() {
    val dynamicThemeFlow = themeSettings.dynamicTheme.flow
    val darkThemeModeFlow = themeSettings.darkThemeMode.flow

    fun setDynamicTheme(value: Boolean) {
        viewModelScope.launch { themeSettings.dynamicTheme.set(value) }
    }

    fun setDarkThemeMode(mode: DarkThemeMode) {
        viewModelScope.launch { themeSettings.darkThemeMode.set(mode) }
    }
}
