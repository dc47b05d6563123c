/*
 * Tap handler that invokes the open-comment callback on every tap, with no guard and no tap
 * position.
 */
package cn.melrilia.android.features.poster

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectOpenCommentTap(
    onOpenCommentToPoster: () -> Unit
) {
    detectTapGestures(onTap = { onOpenCommentToPoster() })
}
