/*
 * Returned from a disposable effect, so leaving the composition clears the view model's poster
 * states.
 */
package cn.melrilia.android.features.poster

import androidx.compose.runtime.DisposableEffectResult

class PosterDisposable(private val viewModel: PosterViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.clearStates()
    }
}
