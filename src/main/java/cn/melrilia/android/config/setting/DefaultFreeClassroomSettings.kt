/*
 * Implements FreeClassroomSettings with SettingDataStore items: a default threshold of 45 minutes,
 * with busy classrooms shown by default.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.setting.base.FreeClassroomSettings
import javax.inject.Inject

class DefaultFreeClassroomSettings @Inject constructor(
    settingDataStore: SettingDataStore
) : FreeClassroomSettings {
    override val freeMinutesThreshold = settingDataStore.freeClassroomFreeMinutesThreshold
    override val hideBusyClassroom = settingDataStore.freeClassroomHideBusyClassroom
}
