/*
 * Builds the app's main screen: a bottom navigation bar driven by a configuration flow, over a
 * NavHost that switches between destinations routed by the string form of PageShowOnNav entries.
 * IndexScreen collects the screen config, community state and school flag from IndexViewModel,
 * then passes the config's pages to IndexScreenNavBar. A tap reports a route back through a
 * callback that drives the shared NavController. The back stack's current route flows back into
 * the bar to mark the selected item. The community and school destinations are wrapped in gate
 * components that receive those collected states.
 */
package cn.melrilia.android.features.index

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import cn.melrilia.android.config.setting.base.PageShowOnNav
import cn.melrilia.android.data.repo.base.CommunityState
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.motion.materialSharedAxisZIn
import cn.melrilia.android.features.common.motion.materialSharedAxisZOut
import cn.melrilia.android.features.component.CommunityContent
import cn.melrilia.android.features.component.SchoolContent
import cn.melrilia.android.features.gallery.GalleryScreen
import cn.melrilia.android.features.schedule.ScheduleScreen
import cn.melrilia.android.features.user.UserScreen
import cn.melrilia.android.features.web.WebScreen

/**
 * Created once at file level, so every transition lambda in the NavHost returns these same objects
 * instead of building new ones on each recomposition.
 */
private val enterTransition = materialSharedAxisZIn()
private val exitTransition = materialSharedAxisZOut()
private val popEnterTransition = materialSharedAxisZIn()
private val popExitTransition = materialSharedAxisZOut()

@Composable
private fun IndexScreenNavBar(
    pages: List<IndexPage>,
    currentRoute: String,
    onNavigate: (String) -> Unit,
) {
    NavigationBar {
        for (page in pages) {
            // Selection is plain string equality between the page route and the back stack route,
            // so no item is highlighted if no page route matches.
            val selected = page.route == currentRoute
            NavigationBarItem(
                selected = selected,
                onClick = { onNavigate(page.route) },
                icon = {
                    Icon(
                        imageVector = page.icon,
                        contentDescription = page.label
                    )
                },
                label = { Text(page.label) },
            )
        }
    }
}

/**
 * IndexScreen 是应用的主要导航界面，使用底部导航栏和内容区域来展示不同的页面。
 */
@Composable
fun IndexScreen(mainController: MainController) {
    val indexViewModel: IndexViewModel = hiltViewModel()
    // Until the flow emits a non-null config, the screen returns early and draws nothing; null is
    // the collector's initial value.
    val indexScreenConfig = indexViewModel.indexScreenConfigFlow
        .collectAsState(null)
        .value ?: return
    val communityState = indexViewModel.communityState
        .collectAsState(CommunityState())
    // Starts as false, so the schedule gate treats the school as unconfigured until the flow
    // emits.
    val schoolConfigured = indexViewModel.schoolConfigured
        .collectAsState(false)

    // The pager state is remembered, so initialPage only applies when the state is first created;
    // pageCount is a lambda that reads the current config's page count.
    val pageState = rememberPagerState(
        initialPage = indexScreenConfig.initialPage,
        pageCount = {
            indexScreenConfig.pages.size
        }
    )

    val navController = rememberNavController()

    // Serves both as the NavHost start destination and as the fallback while no back stack entry
    // exists, so currentRoute is never null.
    val defaultRoute = PageShowOnNav.Schedule.toString()

    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = currentBackStackEntry?.destination?.route ?: defaultRoute

    // 当 indexScreenConfig 变化且当前页超出页数时，滚动回初始页面
    LaunchedEffect(indexScreenConfig) {
        // For example, if the config shrinks from 5 pages to 3 while currentPage is 4, the check 4
        // >= 3 holds and the pager jumps to the new initialPage.
        if (pageState.currentPage >= indexScreenConfig.pages.size) {
            pageState.scrollToPage(indexScreenConfig.initialPage)
        }
    }

    Scaffold(
        bottomBar = {
            IndexScreenNavBar(
                pages = indexScreenConfig.pages,
                currentRoute = currentRoute,
                onNavigate = {
                    if (it == currentRoute)
                        return@IndexScreenNavBar
                    navController.navigate(it)
                }
            )
        }
    ) { contentPadding ->

        val modifier = Modifier
            .padding(bottom = contentPadding.calculateBottomPadding())

        // Only the bottom padding from the Scaffold is applied, so each destination handles its
        // own top insets.
        NavHost(
            navController = navController,
            startDestination = defaultRoute,
            modifier = modifier,
            // 定义进入动画效果，此样式为Material Design的共享轴Z轴进入动画
            enterTransition = { enterTransition },

            // 退出动画效果，样式同样为Material Design的共享轴Z轴退出动画
            exitTransition = { exitTransition },

            // 返回时的进入动画效果，同样采用共享轴Z轴进入动画
            popEnterTransition = { popEnterTransition },

            // 返回时的退出动画效果，同样采用共享轴Z轴退出动画
            popExitTransition = { popExitTransition },
        ) {
            // Route strings must match those produced by the config's pages, or navigate is called
            // with a route that this graph never registered.
            composable(PageShowOnNav.BIT101Web.toString()) {
                WebScreen(mainController)
            }

            composable(PageShowOnNav.Gallery.toString()) {
                // Reads communityState.value inside the destination, so this content recomposes
                // whenever the collected community state changes; a retry calls the view model's
                // refresh.
                CommunityContent(
                    controller = mainController,
                    state = communityState.value,
                    onRetry = indexViewModel::refresh,
                ) {
                    GalleryScreen(mainController = mainController)
                }
            }

            composable(PageShowOnNav.Map.toString()) {
                UnavailableScreen()
            }

            composable(PageShowOnNav.Mine.toString()) {
                CommunityContent(
                    controller = mainController,
                    state = communityState.value,
                    onRetry = indexViewModel::refresh,
                    showSettings = true
                ) {
                    UserScreen(
                        mainController = mainController,
                        uid = 0
                    )
                }
            }

            composable(PageShowOnNav.Schedule.toString()) {
                // The schedule is shown only when the school is configured; otherwise
                // SchoolContent decides what to display in its place.
                SchoolContent(
                    controller = mainController,
                    showContent = schoolConfigured.value
                ) {
                    ScheduleScreen(mainController = mainController)
                }
            }
        }
    }
}
