/*
 * Hosts the settings section as its own navigation graph, separate from the app-level navigation
 * held by MainController. Each route wraps one settings page in SettingPage, which gets a title,
 * the MainController and this graph's controller. Pages that report messages share one snackbar
 * callback that forwards to MainController. A caller can open a specific page by passing its route
 * as startRoute.
 */
package cn.melrilia.android.features.setting

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.nav.enterTransition
import cn.melrilia.android.features.common.nav.exitTransition
import cn.melrilia.android.features.common.nav.popEnterTransition
import cn.melrilia.android.features.common.nav.popExitTransition
import cn.melrilia.android.features.setting.component.SettingPage
import cn.melrilia.android.features.setting.page.AboutPage
import cn.melrilia.android.features.setting.page.AccountPage
import cn.melrilia.android.features.setting.page.CalendarSettingPage
import cn.melrilia.android.features.setting.page.DDLSettingPage
import cn.melrilia.android.features.setting.page.FreeClassroomSettingPage
import cn.melrilia.android.features.setting.page.GallerySettingPage
import cn.melrilia.android.features.setting.page.PagesSettingPage

@Composable
fun SettingScreen(
    mainController: MainController,
    startRoute: String = ""
) {
    // This controller belongs to this nested graph only and is kept across recompositions, so back
    // steps between settings pages stay inside this screen.
    val controller = rememberNavController()
    // Built once per composition and passed to the pages, so they can show snackbars without
    // holding MainController themselves.
    val snackbar: (String) -> Unit = { mainController.snackbar(it) }
    // Blank or whitespace-only input such as "" or "  " falls back to "index". Any other value
    // should match one of the route strings registered below.
    val startDestination = startRoute.ifBlank { "index" }
    NavHost(
        navController = controller,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize(),
        enterTransition = { enterTransition },
        exitTransition = { exitTransition },
        popEnterTransition = { popEnterTransition },
        popExitTransition = { popExitTransition }

    ) {
        composable("index") {
            SettingPage(mainController, "设置", controller) {
                // The index and "pages" routes are the only page bodies given the inner
                // controller.
                SettingIndexPage(controller)
            }
        }
        composable("account") {
            SettingPage(mainController, "账号设置", controller) {
                // Login goes through MainController's navigation, not the inner controller, so it
                // leaves this settings graph.
                AccountPage(
                    { mainController.navigate(NavDest.Login()) }, snackbar
                )
            }
        }
        composable("pages") {
            SettingPage(mainController, "页面设置", controller) {
                PagesSettingPage(controller, snackbar)
            }
        }
        composable("theme") {
            SettingPage(mainController, "外观设置", controller) {
                // This is the only page here that gets no snackbar callback.
                ThemeSettingPage()
            }
        }
        composable("calendar") {
            SettingPage(mainController, "课程表设置", controller) {
                CalendarSettingPage(snackbar)
            }
        }
        composable("gallery") {
            SettingPage(mainController, "话廊设置", controller) {
                GallerySettingPage(snackbar)
            }
        }
        composable("about") {
            SettingPage(mainController, "关于", controller) {
                AboutPage(snackbar)
            }
        }
        composable("ddl") {
            SettingPage(mainController, "DDL设置", controller) {
                DDLSettingPage(snackbar)
            }
        }
        composable("freeClassroom") {
            SettingPage(mainController, "空教室查询设置", controller) {
                FreeClassroomSettingPage(snackbar)
            }
        }
    }
}
