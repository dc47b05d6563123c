package cn.melrilia.android.config.setting.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem

/**
 * 空教室查询设置。
 */
interface FreeClassroomSettings {
    /** 连续空闲至少这么多分钟才算空闲。 */
    val freeMinutesThreshold: DataStoreItem<Int>

    /** 隐藏当前不空闲的教室。 */
    val hideBusyClassroom: DataStoreItem<Boolean>
}
