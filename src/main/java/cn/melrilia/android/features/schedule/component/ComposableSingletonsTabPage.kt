/*
 * Provides two shared tab-page composables that ignore their Boolean argument and show a fixed
 * label filling all available space.
 */
package cn.melrilia.android.features.schedule.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$TabPageKt` {
    /**
     * This is a keyed, untracked instance, and the cast restores the (Boolean) -> Unit composable
     * type that callers expect.
     */
    internal val `lambda$326048563` = composableLambdaInstance(326048563, false, @Composable {_: Boolean ->
        Text("Tab1", Modifier.fillMaxSize())
    }) as @Composable (Boolean) -> Unit
    internal val `lambda$2120233908` = composableLambdaInstance(2120233908, false, @Composable {_: Boolean ->
        Text("Tab2", Modifier.fillMaxSize())
    }) as @Composable (Boolean) -> Unit
}
