package cn.melrilia.android.features.common.motion

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut

/**
 * Material 共享 Z 轴进入：新页面从 80% 放大到原大小，淡入在前 35% 的时间之后开始。
 */
fun materialSharedAxisZIn(durationMillis: Int = 300): EnterTransition =
    fadeIn(tween(durationMillis * 65 / 100, durationMillis * 35 / 100, LinearOutSlowInEasing)) +
        scaleIn(tween(durationMillis, easing = FastOutSlowInEasing), initialScale = 0.8f)

/**
 * Material 共享 Z 轴退出：旧页面放大到 110%，在前 35% 的时间内淡出。
 */
fun materialSharedAxisZOut(durationMillis: Int = 300): ExitTransition =
    fadeOut(tween(durationMillis * 35 / 100, easing = FastOutLinearInEasing)) +
        scaleOut(tween(durationMillis, easing = FastOutSlowInEasing), targetScale = 1.1f)
