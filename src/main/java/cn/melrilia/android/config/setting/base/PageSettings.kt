package cn.melrilia.android.config.setting.base

import cn.melrilia.android.config.datastore.basic.DataStoreItem

/**
 * 首页页面设置。
 */
interface PageSettings {
    /** 导航栏上显示的页面，按显示顺序；不在其中的页面被隐藏。 */
    val pageOrder: DataStoreItem<List<PageShowOnNav>>
}
