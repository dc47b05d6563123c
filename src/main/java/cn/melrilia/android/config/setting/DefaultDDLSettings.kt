/*
 * Implements DDLSettings by passing through SettingDataStore items, whose defaults are 7 days
 * before a deadline, 3 days after, and an empty calendar URL.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.setting.base.DDLSettings
import javax.inject.Inject

class DefaultDDLSettings @Inject constructor(
    settingDataStore: SettingDataStore
) : DDLSettings {
    override val beforeDay = settingDataStore.ddlScheduleBeforeDay
    override val afterDay = settingDataStore.ddlScheduleAfterDay
    override val lexueCalendarUrl = settingDataStore.lexueCalendarUrl
}
