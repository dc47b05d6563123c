/*
 * Gives the empty GallerySettings interface an injectable implementation, so SettingModule can
 * bind it like the other settings.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.setting.base.GallerySettings
import javax.inject.Inject

@Suppress("UNUSED_PARAMETER")
class DefaultGallerySettings @Inject constructor(
    settingDataStore: SettingDataStore
) : GallerySettings
