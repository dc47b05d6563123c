/*
 * Tap handler that fires the like callback only while no like request is flagged in progress.
 */
package cn.melrilia.android.features.poster

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectLikeTap(
    posterLiking: Boolean,
    onLikePoster: () -> Unit
) {
    detectTapGestures(
        onTap = { if (!posterLiking) onLikePoster() }
    )
}
