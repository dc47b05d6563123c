package cn.melrilia.android.config.setting.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem

/**
 * DDL 设置。
 */
interface DDLSettings {
    /** 显示截止时间在今天之后多少天内的事项。 */
    val beforeDay: DataStoreItem<Long>

    /** 截止之后仍显示多少天。 */
    val afterDay: DataStoreItem<Long>

    /** 乐学日历订阅地址，为空表示尚未获取。 */
    val lexueCalendarUrl: DataStoreItem<String>
}
