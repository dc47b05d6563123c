/*
 * Declares the route template the NavHost matches for each destination, along with its typed
 * arguments. NavComposables registers these entries, and the concrete routes built by NavDest must
 * fit the same templates.
 */
package cn.melrilia.android.features.common.nav

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

/**
 * 路由表中每个目的地的路由模板与参数，与 [NavDest] 一一对应。
 */
sealed class NavDestConfig(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    data object Index : NavDestConfig("index")

    /**
     * Query-style arguments such as ?community= are optional in the template, so each carries a
     * default; here it is false when the link omits it.
     */
    data object Login : NavDestConfig(
        "login?community={community}",
        listOf(navArgument("community") { type = NavType.BoolType; defaultValue = false }),
    )

    data object Web : NavDestConfig(
        "web?url={url}",
        listOf(navArgument("url") { type = NavType.StringType; defaultValue = "" }),
    )

    data object Setting : NavDestConfig(
        "setting?route={route}",
        listOf(navArgument("route") { type = NavType.StringType; defaultValue = "" }),
    )

    /**
     * Path arguments have no default, so the uid segment must be present in the route.
     */
    data object User : NavDestConfig("user/{uid}", listOf(navArgument("uid") { type = NavType.StringType }))

    data object Poster : NavDestConfig("poster/{id}", listOf(navArgument("id") { type = NavType.LongType }))

    data object Post : NavDestConfig("post")

    data object Edit : NavDestConfig("edit/{id}", listOf(navArgument("id") { type = NavType.LongType }))

    data object Report : NavDestConfig(
        "report/{type}/{id}",
        listOf(
            navArgument("type") { type = NavType.StringType },
            navArgument("id") { type = NavType.LongType },
        ),
    )

    data object Message : NavDestConfig("message")

    /**
     * Parsed as Int, so follow_list/2 gives content the Int 2.
     */
    data object FollowList : NavDestConfig(
        "follow_list/{type}",
        listOf(navArgument("type") { type = NavType.IntType }),
    )
}
