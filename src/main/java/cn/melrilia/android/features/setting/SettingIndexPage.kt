/*
 * Builds the settings index as a list of rows, each navigating the given controller to its route
 * string when tapped.
 */
package cn.melrilia.android.features.setting

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import cn.melrilia.android.features.setting.component.SettingItem

/** 设置首页：各设置页的入口，路由同 SettingScreen 中注册的。 */
@Composable
fun SettingIndexPage(controller: NavHostController) {
    // The third value of each triple is the route passed to navigate, so it must match a
    // registered destination; an empty subtitle hides the second line.
    listOf(
        Triple("账号设置", "学校与 BIT101 账号、个人资料", "account"),
        Triple("页面设置", "首页显示的页面与顺序", "pages"),
        Triple("外观设置", "动态取色与暗色模式", "theme"),
        Triple("课程表设置", "学期、作息时间与显示", "calendar"),
        Triple("DDL设置", "显示范围与乐学日历", "ddl"),
        Triple("空教室查询设置", "空闲时长与忙碌教室", "freeClassroom"),
        Triple("话廊设置", "", "gallery"),
        Triple("关于", "版本与更新", "about"),
    ).forEach { (title, subTitle, route) ->
        SettingItem(title, subTitle, { controller.navigate(route) })
    }
}
