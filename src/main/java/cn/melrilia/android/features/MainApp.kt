/*
 * Builds the app's root UI. It collects from the view model while the lifecycle is started, and
 * creates one MainController that hands the same nav controller, snackbar state and image viewer
 * state to every screen. It also makes both system bars transparent, with icon contrast set by the
 * theme background. Nothing below the version check renders until the last-seen version value
 * arrives. After that it may show the version and update dialogs, then the navigation graph,
 * followed by the image viewer, snackbar host and SMS code dialog host.
 */
package cn.melrilia.android.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.dialog.SmsCodeDialogHost
import cn.melrilia.android.features.common.component.image.ImageHost
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.SnackbarHost
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.helper.appVersion
import cn.melrilia.android.features.common.nav.NavAnimation
import cn.melrilia.android.features.common.nav.NavDestConfig
import cn.melrilia.android.features.common.nav.composableEdit
import cn.melrilia.android.features.common.nav.composableFollowList
import cn.melrilia.android.features.common.nav.composableIndex
import cn.melrilia.android.features.common.nav.composableLogin
import cn.melrilia.android.features.common.nav.composableMessage
import cn.melrilia.android.features.common.nav.composablePost
import cn.melrilia.android.features.common.nav.composablePoster
import cn.melrilia.android.features.common.nav.composableReport
import cn.melrilia.android.features.common.nav.composableSetting
import cn.melrilia.android.features.common.nav.composableUser
import cn.melrilia.android.features.common.nav.composableWeb
import cn.melrilia.android.features.common.nav.getEnterTransition
import cn.melrilia.android.features.common.nav.getExitTransition
import cn.melrilia.android.features.common.nav.getPopEnterTransition
import cn.melrilia.android.features.common.nav.getPopExitTransition
import cn.melrilia.android.features.common.utils.ColorUtils
import cn.melrilia.android.features.index.IndexScreen
import cn.melrilia.android.features.login.LoginScreen
import cn.melrilia.android.features.message.MessageScreen
import cn.melrilia.android.features.postedit.PostEditScreen
import cn.melrilia.android.features.poster.PosterScreen
import cn.melrilia.android.features.report.ReportScreen
import cn.melrilia.android.features.setting.SettingScreen
import cn.melrilia.android.features.user.MyFollowListScreen
import cn.melrilia.android.features.user.UserScreen
import cn.melrilia.android.features.versions.UpdateDialog
import cn.melrilia.android.features.versions.VersionDialog
import cn.melrilia.android.features.web.WebScreen
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Transition providers shared by every destination builder below. They call the same four
 * functions the NavHost uses as its defaults, so destinations and the host animate alike.
 */
private val navAnim = NavAnimation(
    enterTransitionProvider = {
        getEnterTransition()
    },
    exitTransitionProvider = {
        getExitTransition()
    },
    popEnterTransitionProvider = {
        getPopEnterTransition()
    },
    popExitTransitionProvider = {
        getPopExitTransition()
    },
)

/**
 * App 根 Composable：承载导航树、弹窗、状态栏设置与 [cn.melrilia.android.features.common.component.image.ImageHost]。
 *
 * 用户输入：无；依赖 [MainViewModel] 与 Hilt 注入。
 */
@Composable
fun MainApp() {
    val mainViewModel: MainViewModel = hiltViewModel()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the view model and lifecycle owner, so collection restarts only when either
    // changes. repeatOnLifecycle cancels the block when the lifecycle drops below STARTED and runs
    // it again each time the lifecycle returns to STARTED.
    LaunchedEffect(mainViewModel, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectWhileStarted(mainViewModel)
        }
    }

    val navController = rememberNavController()
    val coroutineScope = rememberCoroutineScope()
    // A second scope keeps snackbar coroutines apart from those launched through the controller's
    // scope. Both scopes are cancelled when MainApp leaves composition.
    val snackbarHostCoroutineScope = rememberCoroutineScope()
    val snackbarHostState = rememberSnackbarState(snackbarHostCoroutineScope)
    val imageHostState = rememberImageHostState()
    // A new MainController is built on every recomposition. Its parts are remembered, so each
    // instance wraps the same nav controller, snackbar state and image state.
    val appController = MainController(
        scope = coroutineScope,
        navController = navController,
        snackbarHostState = snackbarHostState,
        imageHostState = imageHostState,
    )

    val systemUiController = rememberSystemUiController()
    val colorScheme = MaterialTheme.colorScheme
    // Dark mode is inferred from the background colour, not from a system setting. A light
    // background gives darkTheme false, so both bars get dark icons.
    val darkTheme = !ColorUtils.isLightColor(colorScheme.background)
    // The effect reruns whenever either key changes, for example after a theme switch, and
    // reapplies transparent bars with matching icons.
    LaunchedEffect(colorScheme.surfaceContainerHigh, darkTheme) {
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = !darkTheme
        )
        systemUiController.setNavigationBarColor(
            color = Color.Transparent,
            darkIcons = !darkTheme
        )
    }

    // Starting from null means the first composition renders nothing past the return below. When
    // the flow emits, recomposition continues through the rest of the function.
    val lastVersionState = mainViewModel.lastVersionFlow.collectAsState(initial = null)

    // 版本信息尚未加载时不渲染其余内容
    val lastVersion = lastVersionState.value ?: return

    val currentVersion = context.appVersion.versionNumber
    // The dialog appears only when the stored version is lower than the installed one. For
    // example, with 10 stored and 12 installed it shows. Dismissing it stores 12, so the check is
    // false afterwards. Confirming calls logout.
    if (lastVersion < currentVersion) {
        VersionDialog(
            onConfirm = mainViewModel::logout,
            onDismiss = {
                mainViewModel.setLastVersion(currentVersion)
            }
        )
    }

    // Starting from false keeps the update dialog hidden until the flow emits true.
    val autoDetectUpgradeState = mainViewModel.autoDetectUpgradeFlow.collectAsState(initial = false)
    if (autoDetectUpgradeState.value) {
        UpdateDialog()
    }

    NavHost(
        navController = navController,
        startDestination = NavDestConfig.Index.route,
        modifier = Modifier
            .fillMaxSize()
            .background(colorScheme.surface),
        enterTransition = { getEnterTransition() },
        exitTransition = { getExitTransition() },
        popEnterTransition = { getPopEnterTransition() },
        popExitTransition = { getPopExitTransition() },
    ) {
        // Index is the start destination, so this screen is the first one composed.
        composableIndex(navAnim, navController) {
            IndexScreen(mainController = appController)
        }

        // A missing arguments bundle or a missing "community" key both yield false.
        composableLogin(navAnim, navController) { backStackEntry ->
            val isCommunityLogin = backStackEntry.arguments?.getBoolean("community") ?: false
            LoginScreen(mainController = appController, isCommunityLogin = isCommunityLogin)
        }

        composableWeb(navAnim, navController) { _, url ->
            WebScreen(mainController = appController, url = url)
        }

        composableSetting(navAnim, navController) { _, initialRoute ->
            SettingScreen(mainController = appController, startRoute = initialRoute)
        }

        // This destination and the ones after it wrap their screen in navigationBarsPadding.
        // Because the navigation bar is transparent, the padding keeps their content clear of it.
        // The index, login, web and setting screens are not wrapped.
        composableUser(navAnim, navController) { _, userId ->
            Box(Modifier.navigationBarsPadding()) {
                UserScreen(mainController = appController, uidStr = userId)
            }
        }

        composablePoster(navAnim, navController) { _, posterId ->
            Box(Modifier.navigationBarsPadding()) {
                PosterScreen(mainController = appController, postId = posterId)
            }
        }

        // This route passes no postId, while the edit route below passes the one from its route.
        // One screen therefore serves both routes.
        composablePost(navAnim, navController) {
            Box(Modifier.navigationBarsPadding()) {
                PostEditScreen(mainController = appController)
            }
        }

        composableEdit(navAnim, navController) { _, postId ->
            Box(Modifier.navigationBarsPadding()) {
                PostEditScreen(mainController = appController, postId = postId)
            }
        }

        composableReport(navAnim, navController) { _, type, id ->
            Box(Modifier.navigationBarsPadding()) {
                ReportScreen(mainController = appController, type = type, id = id)
            }
        }

        composableMessage(navAnim, navController) {
            Box(Modifier.navigationBarsPadding()) {
                MessageScreen(mainController = appController)
            }
        }

        composableFollowList(navAnim, navController) { _, type ->
            Box(Modifier.navigationBarsPadding()) {
                MyFollowListScreen(mainController = appController, type = type)
            }
        }
    }

    // The viewer asks for downloads through the view model's downloader. The call passes the
    // context and the controller and forwards the caller's onResult callback unchanged.
    ImageHost(
        modifier = Modifier.fillMaxSize(),
        state = appController.imageHostState,
        onDownloadImage = { url, onResult ->
            mainViewModel.imageDownloader.downloadAndAddImage(url, context, appController, onResult)
        }
    )

    SnackbarHost(appController.snackbarHostState)

    // Shows SMS code dialogs from requests sent through the view model's hub.
    SmsCodeDialogHost(
        hub = mainViewModel.smsCodeRequestHub,
    )
}
