/*
 * Pointer-input gesture handler that copies a fixed tag string through the main controller
 * whenever the element is tapped.
 */
package cn.melrilia.android.features.poster

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ClipboardManager
import cn.melrilia.android.features.common.MainController

suspend fun PointerInputScope.detectCopyTap(
    controller: MainController,
    manager: ClipboardManager,
    tag: String
) {
    // Suspends for as long as the pointer input scope stays active.
    detectTapGestures(onTap = { controller.copyText(manager, tag) })
}
