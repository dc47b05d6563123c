/*
 * Implements ThemeSettings: the dynamic-theme flag passes through, and the dark-theme mode is
 * stored as its enum name.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.basic.MappedDataStoreItem
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.config.setting.base.ThemeSettings
import javax.inject.Inject

class DefaultThemeSettings @Inject constructor(
    settingDataStore: SettingDataStore
) : ThemeSettings {
    override val dynamicTheme = settingDataStore.settingDynamicTheme

    /**
     * Matching is exact and case-sensitive, so "dark" or an empty string reads as FollowSystem;
     * the next write replaces it with a valid name.
     */
    override val darkThemeMode = MappedDataStoreItem<String, DarkThemeMode>(
        settingDataStore.settingDarkThemeMode,
        read = { value -> DarkThemeMode.entries.find { it.name == value } ?: DarkThemeMode.FollowSystem },
        write = { it.name }
    )
}
