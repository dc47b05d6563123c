/*
 * Base for dialog windows whose Compose content joins a parent composition. The content view
 * borrows the host view's lifecycle, view model store and saved-state owners. The caller then
 * calls setContent with the parent CompositionContext, calls updateParameters when inputs change,
 * and calls disposeComposition when the dialog goes away. Subclasses close through requestDismiss,
 * which calls the latest onDismiss.
 */
package cn.melrilia.android.features.common.component

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import cn.melrilia.android.features.common.component.bottomsheet.DialogSheetBehaviors
import java.util.UUID

/**
 * A transparent dialog window whose content is composed as part of the composition that shows
 * it. Back goes to onDismiss; the window never closes by itself, the caller dismisses it.
 */
abstract class ComposeDialogWrapper(
    private var onDismiss: () -> Unit,
    behaviors: DialogSheetBehaviors,
    composeView: View,
    layoutDir: LayoutDirection,
    dialogId: UUID,
) : ComponentDialog(composeView.context) {
    private val contentView = ComposeView(context).apply {
        // Gives rememberSaveable in the window a key of its own.
        setTag(androidx.compose.ui.R.id.compose_view_saveable_id_tag, "Dialog:$dialogId")
        // A dialog window is not under the host's view tree, so without these owners Compose in it
        // could not find a lifecycle, view models or saved state.
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
    }

    init {
        // The window is set up before setContentView, since requestFeature throws once content has
        // been added.
        val window = window ?: error("Dialog has no window")
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Nothing is dimmed; any scrim is drawn by the content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(contentView)
        // Reads the onDismiss field at call time, so a lambda passed to updateParameters later
        // still takes effect; the callback is tied to the dialog's lifecycle.
        onBackPressedDispatcher.addCallback(this) { this@ComposeDialogWrapper.onDismiss() }
        updateParameters(onDismiss, behaviors, layoutDir)
    }

    /**
     * The parent context must be set before setContent so the content shares the caller's
     * composition locals and recomposition.
     */
    fun setContent(parentComposition: CompositionContext, content: @Composable () -> Unit) {
        contentView.setParentCompositionContext(parentComposition)
        contentView.setContent(content)
    }

    fun disposeComposition() = contentView.disposeComposition()

    /**
     * Call on each recomposition with the current values.
     */
    fun updateParameters(onDismiss: () -> Unit, behaviors: DialogSheetBehaviors, layoutDir: LayoutDirection) {
        this.onDismiss = onDismiss
        window?.setSoftInputMode(behaviors.dialogWindowSoftInputMode)
        // Only Rtl maps to RTL; anything else lays out left to right.
        contentView.layoutDirection =
            if (layoutDir == LayoutDirection.Rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    protected fun requestDismiss() = onDismiss()

    // Closing is left to onDismiss, so the content can animate out first.
    override fun cancel() {}
}
