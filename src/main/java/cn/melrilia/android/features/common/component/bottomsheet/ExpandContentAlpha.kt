/*
 * Animates the content alpha Animatable to 1f with its default spring, suspending until done; the
 * scope argument goes unused.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class ExpandContentAlpha(
    private val contentAlpha: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        contentAlpha.animateTo(1f)
    }
}
