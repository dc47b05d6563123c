/*
 * Appearance settings: dynamic colour and dark-theme mode, each a stored item.
 */
package cn.melrilia.android.config.setting.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem

/**
 * 外观设置。
 */
interface ThemeSettings {
    /** 动态取色。 */
    val dynamicTheme: DataStoreItem<Boolean>

    val darkThemeMode: DataStoreItem<DarkThemeMode>
}
