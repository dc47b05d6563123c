/*
 * Defines the horizontal slide-and-fade motion used between navigation destinations, both as fixed
 * transitions and as transition-scope extensions. It also defines a holder that bundles the four
 * providers for one destination. NavComposables hands the providers of a NavAnimation straight to
 * each composable route.
 */
package cn.melrilia.android.features.common.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Slide and fade share this length in milliseconds, so both finish together.
 */
private const val DURATION = 300

/** 前进时新页面从右侧滑入，旧页面向左滑出；返回时方向相反 */
val enterTransition: EnterTransition =
    slideInHorizontally(tween(DURATION)) { it / 5 } + fadeIn(tween(DURATION))
/**
 * The offset lambdas get the full width and return a fifth of it. On a 1000 px wide screen the old
 * page moves 200 px left while it fades out.
 */
val exitTransition: ExitTransition =
    slideOutHorizontally(tween(DURATION)) { -it / 5 } + fadeOut(tween(DURATION))
val popEnterTransition: EnterTransition =
    slideInHorizontally(tween(DURATION)) { -it / 5 } + fadeIn(tween(DURATION))
val popExitTransition: ExitTransition =
    slideOutHorizontally(tween(DURATION)) { it / 5 } + fadeOut(tween(DURATION))

/** Same motion as the vals above, following the layout direction of the NavHost. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getEnterTransition(): EnterTransition =
    slideIntoContainer(SlideDirection.Start, tween(DURATION)) { it / 5 } + fadeIn(tween(DURATION))
/**
 * slideOutOfContainer takes the sign from SlideDirection, so the lambda returns a positive fifth.
 * Start moves toward the leading edge, which is left in left-to-right layouts and right in
 * right-to-left ones.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getExitTransition(): ExitTransition =
    slideOutOfContainer(SlideDirection.Start, tween(DURATION)) { it / 5 } + fadeOut(tween(DURATION))
fun AnimatedContentTransitionScope<NavBackStackEntry>.getPopEnterTransition(): EnterTransition =
    slideIntoContainer(SlideDirection.End, tween(DURATION)) { it / 5 } + fadeIn(tween(DURATION))
fun AnimatedContentTransitionScope<NavBackStackEntry>.getPopExitTransition(): ExitTransition =
    slideOutOfContainer(SlideDirection.End, tween(DURATION)) { it / 5 } + fadeOut(tween(DURATION))

/** 一个目的地的进入/退出动画 */
data class NavAnimation(
    val enterTransitionProvider: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
    val exitTransitionProvider: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
    val popEnterTransitionProvider: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
    val popExitTransitionProvider: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
)
