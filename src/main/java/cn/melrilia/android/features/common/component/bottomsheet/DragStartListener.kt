/*
 * Drag-start callback that takes a scope and an offset; its empty body makes every call a no-op.
 */
package cn.melrilia.android.features.common.component.bottomsheet

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

internal class DragStartListener {
    suspend operator fun invoke(scope: CoroutineScope, offset: Offset) {
    }
}
