/*
 * Jumps the content alpha Animatable to 1f via snapTo, cancelling any running animation on it;
 * scope is unused.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class PeekContentAlphaSnap(
    private val contentAlpha: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        contentAlpha.snapTo(1f)
    }
}
