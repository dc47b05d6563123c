/*
 * Holds seven fixed pieces of schedule screen UI as composable lambdas, each built once when the
 * object is first loaded and then reused wherever it is referenced. Each one is made by
 * composableLambdaInstance with its own integer key and tracked set to false, then cast to its
 * function type. Two are LazyItemScope item bodies: a centred text notice in a rounded
 * secondary-container panel, and a 124 dp blank spacer. Three are icon-only contents with content
 * descriptions for next week, settings and closing the config dialog. The last two are RowScope
 * text labels. The only shared state is the seven vars.
 */
package cn.melrilia.android.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The cast after each composableLambdaInstance call is unchecked, which is why UNCHECKED_CAST is
 * suppressed. Because every lambda is an internal var, reassigning one changes it for all later
 * readers. In lambda-1 the modifier order is deliberate. The first 10 by 5 dp padding forms a
 * margin outside the panel. The clip comes before the background, so the colour fills only the
 * medium rounded shape. The second padding then insets the text inside that coloured area.
 */
@Suppress("ktlint", "UNCHECKED_CAST")
object `ComposableSingletons$DDLScheduleKt` {
    //@formatter:off
    // LazyItemScope.() -> Unit

    internal var `lambda-1`: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        -203994363,
        false
    ) @Composable { it: LazyItemScope ->
        Text(
            text = "怎么会有人没事儿了啊ヽ(`Д´)ﾉ\n快去卷\uD83D\uDE2D",
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 10.dp,
                    vertical = 5.dp
                )
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(
                    horizontal = 10.dp,
                    vertical = 5.dp
                ),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            textAlign = TextAlign.Center
        )
    } as @Composable LazyItemScope.() -> Unit

    // LazyItemScope.() -> Unit

    internal var `lambda-2`: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        536184320,
        false
    ) @Composable { it: LazyItemScope ->
        Spacer(Modifier.height(124.dp))
    } as @Composable LazyItemScope.() -> Unit

     // () -> Unit
    internal var `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        1809062940,
        false
    ) @Composable { ->
        Icon(
            imageVector = Icons.Rounded.Add,
            contentDescription = "next week"
        )
    } as @Composable () -> Unit

     // () -> Unit
    internal var `lambda-4`: @Composable () -> Unit = composableLambdaInstance(
        1104896453,
        false
    ) @Composable { ->
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = "settings"
        )
    } as @Composable () -> Unit

     // () -> Unit
    internal var `lambda-5`: @Composable () -> Unit = composableLambdaInstance(
        -291552147,
        false
    ) @Composable { ->
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "close config dialog"
        )
    } as @Composable () -> Unit

     // RowScope.() -> Unit
    internal var `lambda-6`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -957873139,
        false
    ) @Composable { it: RowScope ->
        Text(text = "确定")
    } as @Composable RowScope.() -> Unit

     // RowScope.() -> Unit
    internal var `lambda-7`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1567622543,
        false
    ) @Composable { it: RowScope ->
        Text(text = "取消")
    } as @Composable RowScope.() -> Unit
    //@formatter:on
}
