/*
 * Exposes two theme settings from the injected ThemeSettings as flows for the UI to collect. The
 * view model keeps no state of its own and passes each setting's flow straight through.
 */
package cn.melrilia.android.features.theme

import androidx.lifecycle.ViewModel
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.config.setting.base.ThemeSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * themeSettings is a plain constructor parameter rather than a property, so it is only read while
 * the two flows below are initialized.
 */
@HiltViewModel
class ThemeViewModel @Inject constructor(
    themeSettings: ThemeSettings
): ViewModel() {
    /**
     * 动态主题 Flow
     */
    val dynamicThemeFlow: Flow<Boolean> = themeSettings.dynamicTheme.flow

    /**
     * 暗色主题模式 Flow
     */
    val darkThemeModeFlow: Flow<DarkThemeMode> = themeSettings.darkThemeMode.flow
}
