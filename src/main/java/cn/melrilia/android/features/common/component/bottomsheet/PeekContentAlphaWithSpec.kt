/*
 * Animates the content alpha Animatable to 1f with a caller-supplied spec, suspending until it
 * ends; scope is unused.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class PeekContentAlphaWithSpec(
    private val contentAlpha: Animatable<Float, AnimationVector1D>,
    private val animSpec: AnimationSpec<Float>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Body matches ExpandContentAlphaWithSpec; only the class differs.
        contentAlpha.animateTo(1f, animSpec)
    }
}
