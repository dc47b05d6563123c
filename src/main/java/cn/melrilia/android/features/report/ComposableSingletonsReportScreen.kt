/*
 * Holds single shared instances of composable lambdas for the report screen, so each is built once
 * when the object loads and reused on every recomposition. The icon and text lambdas are wrapped
 * by composableLambdaInstance with a fixed key and tracking off, then cast back to a plain
 * composable type. The spacers are plain LazyItemScope lambdas.
 */
package cn.melrilia.android.features.report

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$ReportScreenKt` {
    /**
     * Shows the back-arrow icon, and the string is its accessibility content description.
     */
    internal val `lambda$-1086508382` = composableLambdaInstance(-1086508382, false, @Composable { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回") }) as @Composable () -> Unit
    /**
     * Shows plain text with no modifier.
     */
    internal val `lambda$1037799881` = composableLambdaInstance(1037799881, false, @Composable {Text("在这里输入内容哦") }) as @Composable () -> Unit
    /**
     * These three spacers are identical. The compiler keys and shares each one itself: wrapped in
     * composableLambdaInstance again, a lambda with a receiver fails when composed.
     */
    internal val `lambda$-1958076731`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.padding(8.dp)) }
    internal val `lambda$55285763`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.padding(8.dp)) }
    internal val `lambda$2068648257`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.padding(8.dp)) }
}
