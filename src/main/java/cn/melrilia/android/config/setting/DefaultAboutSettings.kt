/*
 * Implements AboutSettings by handing out SettingDataStore items directly, with ignoreVersion
 * backed by the setting_ignore_version key.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.setting.base.AboutSettings
import javax.inject.Inject

class DefaultAboutSettings @Inject constructor(
    settingDataStore: SettingDataStore
) : AboutSettings {
    override val lastVersion = settingDataStore.lastVersion
    override val autoDetectUpgrade = settingDataStore.autoDetectUpgrade
    override val ignoreVersion = settingDataStore.settingIgnoreVersion
}
