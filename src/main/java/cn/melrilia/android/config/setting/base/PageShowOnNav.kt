/*
 * Names persist in page_order; a renamed constant drops out of saved orders.
 */
package cn.melrilia.android.config.setting.base

/**
 * 可显示在首页导航栏上的页面；toString() 即首页内的路由。
 */
enum class PageShowOnNav {
    Schedule,
    Map,
    BIT101Web,
    Gallery,
    Mine
}
