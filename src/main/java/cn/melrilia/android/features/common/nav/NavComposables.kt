/*
 * Registers each app destination on a NavGraphBuilder by pairing its NavDestConfig route and
 * arguments with a NavAnimation. Destinations with required arguments go through WithArgs.
 * WithArgs reads the arguments from the back stack entry's Bundle and hands typed values to the
 * screen content, or pops the entry when they are absent. The navController parameter is what
 * WithArgs uses to pop.
 */
package cn.melrilia.android.features.common.nav

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Every composableX function goes through this. The navigation library calls the four providers of
 * anim in the transition scope when the entry enters or leaves.
 */
private fun NavGraphBuilder.composableDest(
    config: NavDestConfig,
    anim: NavAnimation,
    content: @Composable (NavBackStackEntry) -> Unit,
) = composable(
    route = config.route,
    arguments = config.arguments,
    enterTransition = anim.enterTransitionProvider,
    exitTransition = anim.exitTransitionProvider,
    popEnterTransition = anim.popEnterTransitionProvider,
    popExitTransition = anim.popExitTransitionProvider,
) { content(it) }

/**
 * Shows content with the arguments that read returns; when one is missing nothing is shown and
 * the entry is popped, so a bad link goes back instead of opening an empty screen.
 */
@Composable
private fun <T : Any> WithArgs(
    entry: NavBackStackEntry,
    navController: NavHostController,
    read: Bundle.() -> T?,
    content: @Composable (T) -> Unit,
) {
    // A null arguments Bundle and a null result from read are handled the same way.
    val args = entry.arguments?.read()
    if (args != null) {
        content(args)
    } else {
        // Keyed on entry, so the pop runs once for this entry rather than on every recomposition,
        // and it stays out of the composition body itself.
        LaunchedEffect(entry) { navController.popBackStack() }
    }
}

/**
 * Bundle.getLong returns 0 for a missing key, so containsKey is what tells an absent id apart from
 * a real 0.
 */
private fun Bundle.longOrNull(key: String) = if (containsKey(key)) getLong(key) else null

fun NavGraphBuilder.composableIndex(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry) -> Unit,
) = composableDest(NavDestConfig.Index, anim, content)

/** 参数 community 由 content 自己从 arguments 读取 */
fun NavGraphBuilder.composableLogin(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry) -> Unit,
) = composableDest(NavDestConfig.Login, anim, content)

/**
 * The url argument has an empty-string default in NavDestConfig.Web, so a route without it still
 * reaches content with "" rather than being popped.
 */
fun NavGraphBuilder.composableWeb(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, url: String) -> Unit,
) = composableDest(NavDestConfig.Web, anim) { entry ->
    WithArgs(entry, navController, { getString("url") }) { content(entry, it) }
}

/**
 * As with Web, the route argument defaults to "", which NavDest.Setting uses for the settings home
 * page.
 */
fun NavGraphBuilder.composableSetting(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, initialRoute: String) -> Unit,
) = composableDest(NavDestConfig.Setting, anim) { entry ->
    WithArgs(entry, navController, { getString("route") }) { content(entry, it) }
}

/**
 * uid is declared as a string argument, so a route built by NavDest.User(42) arrives here as "42".
 */
fun NavGraphBuilder.composableUser(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, userId: String) -> Unit,
) = composableDest(NavDestConfig.User, anim) { entry ->
    WithArgs(entry, navController, { getString("uid") }) { content(entry, it) }
}

fun NavGraphBuilder.composablePoster(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, posterId: Long) -> Unit,
) = composableDest(NavDestConfig.Poster, anim) { entry ->
    WithArgs(entry, navController, { longOrNull("id") }) { content(entry, it) }
}

fun NavGraphBuilder.composablePost(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry) -> Unit,
) = composableDest(NavDestConfig.Post, anim, content)

fun NavGraphBuilder.composableEdit(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, postId: Long) -> Unit,
) = composableDest(NavDestConfig.Edit, anim) { entry ->
    WithArgs(entry, navController, { longOrNull("id") }) { content(entry, it) }
}

/**
 * Both arguments must be present. The nested lets yield a Pair only when type and id both exist;
 * otherwise the result is null and the entry is popped.
 */
fun NavGraphBuilder.composableReport(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, type: String, id: Long) -> Unit,
) = composableDest(NavDestConfig.Report, anim) { entry ->
    WithArgs(entry, navController, { getString("type")?.let { type -> longOrNull("id")?.let { type to it } } }) {
        content(entry, it.first, it.second)
    }
}

fun NavGraphBuilder.composableMessage(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry) -> Unit,
) = composableDest(NavDestConfig.Message, anim, content)

/**
 * Same containsKey guard as longOrNull, since getInt also falls back to 0.
 */
fun NavGraphBuilder.composableFollowList(
    anim: NavAnimation,
    navController: NavHostController,
    content: @Composable (NavBackStackEntry, type: Int) -> Unit,
) = composableDest(NavDestConfig.FollowList, anim) { entry ->
    WithArgs(entry, navController, { if (containsKey("type")) getInt("type") else null }) { content(entry, it) }
}
