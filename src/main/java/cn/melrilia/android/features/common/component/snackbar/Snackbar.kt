/*
 * Shows a message as a floating snackbar window whose size comes from measuring the message text.
 * SnackbarContent measures the text with the theme style, adds padding, and builds a
 * SnackbarWrapper of that size, anchored to the current view. It then hands the wrapper its
 * content through the caller's composition context. Effects show the wrapper once, dismiss and
 * dispose it when it leaves composition or is replaced, and push the latest callback and behaviors
 * after each recomposition. Snackbar is the entry point and always uses the default sheet
 * behaviors.
 */
package cn.melrilia.android.features.common.component.snackbar

import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import cn.melrilia.android.features.common.component.DialogLayout
import cn.melrilia.android.features.common.component.SnackbarWrapper
import cn.melrilia.android.features.common.component.bottomsheet.CoreBottomSheetDefaults
import cn.melrilia.android.features.common.component.bottomsheet.DialogSheetBehaviors

import java.util.UUID

@Composable
private fun SnackbarContent(
    modifier: Modifier = Modifier,
    data: MessageData,
    behaviors: DialogSheetBehaviors = CoreBottomSheetDefaults.dialogSheetBehaviors(),
    onDismiss: () -> Unit,
) {
    val view = LocalView.current
    val density = LocalDensity.current
    // Lets the wrapper's separate content inherit this caller's composition locals, such as the
    // Material theme used inside it.
    val parentContext = rememberCompositionContext()
    val layoutDirection = LocalLayoutDirection.current
    // Saved so the wrapper keeps the same dialogId across recompositions and restored state.
    val uniqueId = rememberSaveable {
        UUID.randomUUID()
    }

    // Keyed on both inputs, so the adjusted behaviors copy is only rebuilt when one of them
    // changes.
    val (_modifier, _behaviors) = remember(modifier, behaviors) {
        if (behaviors.dialogWindowSoftInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 如果软键盘模式未指定, 改用 SOFT_INPUT_ADJUST_PAN.
            modifier to behaviors.copy(
                dialogWindowSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
            )
        } else {
            modifier to behaviors
        }
    }

    val textStyle = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontWeight = FontWeight.Medium,
    )
    val horizontalPadding = 24.dp
    val verticalPadding = 12.dp
    val horizontalMargin = 32.dp
    val parentWidth = with(density) {
        LocalConfiguration.current.screenWidthDp.dp.roundToPx()
    }
    // 取 View 宽度 (若有效) 与屏幕宽度中较小者
    val dialogWidth = minOf(
        view.width.takeIf { it > 0 } ?: parentWidth,
        parentWidth,
    )

    // The text may be at most dialogWidth minus the margin and both side paddings wide, and never
    // less than 1 px. At density 3 with dialogWidth 1080, that is 1080 − 80dp (240 px) = 840 px.
    val (dialogHorizontalWith, dialogVerticalHeight) = with(rememberTextMeasurer()) {
        measure(
            text = data.message,
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            constraints = Constraints(
                maxWidth = (dialogWidth -
                        with(density) {
                            (horizontalMargin + horizontalPadding * 2).roundToPx()
                        }).coerceAtLeast(minimumValue = 1),
            )
        ).run {
            // The padding is added back, so the window matches the padded Box below. An 840×150
            // text block becomes (840+144)×(150+72) px.
            size.width + with(density) {
                horizontalPadding.times(2).roundToPx()
            } to size.height + with(density) {
                verticalPadding.times(2).roundToPx()
            }
        }
    }

    // A new wrapper is made only when the view, the message or the measured size changes.
    // onDismiss and behaviors reach an existing wrapper through updateParameters instead.
    // safeMarginBottom is fixed at creation, for example 2100 / 7 = 300 px.
    val wrapper = remember(view, data, dialogHorizontalWith, dialogVerticalHeight) {
        SnackbarWrapper(
            onDismiss = onDismiss,
            behaviors = _behaviors,
            composeView = view,
            layoutDir = layoutDirection,
            dialogId = uniqueId,
            dialogHorizontalWith = dialogHorizontalWith,
            dialogVerticalHeight = dialogVerticalHeight,
            safeMarginBottom = view.height / 7,
        )
    }
    // Runs on every recomposition, so the content always reflects the current modifier, theme and
    // message.
    wrapper.setContent(parentContext) {
        DialogLayout {
            Box(
                modifier = _modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(size = 20.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .padding(
                        horizontal = horizontalPadding,
                        vertical = verticalPadding,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Uses the same style, maxLines and overflow as the measurement, so the drawn text
                // fits the measured window.
                Text(
                    text = data.message,
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = textStyle,
                )
            }
        }
    }
    // Runs once per wrapper instance. The isShowing check avoids showing a window that is already
    // visible.
    LaunchedEffect(wrapper) {
        if (!wrapper.isShowing) {
            wrapper.show()
        }
    }
    // Also fires when the wrapper key changes, so a replaced wrapper is dismissed and its
    // composition released before the new one takes over.
    DisposableEffect(wrapper) {
        onDispose {
            wrapper.dismiss()
            wrapper.disposeComposition()
        }
    }
    // Runs after each successful recomposition, keeping the non-key parameters current on the
    // existing wrapper.
    SideEffect {
        wrapper.updateParameters(
            onDismiss = onDismiss,
            behaviors = _behaviors,
            layoutDir = layoutDirection,
        )
    }
}

@Composable
internal fun Snackbar(
    modifier: Modifier = Modifier,
    message: MessageData,
    onDismiss: () -> Unit,
) {
    // Default behaviors are used here, so an unspecified soft-input mode becomes adjust-pan.
    SnackbarContent(modifier, message, onDismiss = onDismiss)
}
