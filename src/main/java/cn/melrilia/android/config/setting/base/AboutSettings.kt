package cn.melrilia.android.config.setting.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem

/**
 * 版本相关设置。
 */
interface AboutSettings {
    /** 上次运行时的版本号；小于当前版本时显示版本说明。 */
    val lastVersion: DataStoreItem<Long>

    /** 启动时自动检查更新。 */
    val autoDetectUpgrade: DataStoreItem<Boolean>

    /** 不再提示更新的版本号。 */
    val ignoreVersion: DataStoreItem<Long>
}
