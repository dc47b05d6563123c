/*
 * Holds fixed composable lambdas for the free classroom search screen: a loading tip, two retry
 * labels and two icons. Each is kept in a singleton val, so every use shares one instance.
 */
package cn.melrilia.android.features.schedule.classroom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$FreeClassroomSearchKt` {
    /**
     * Needs a LazyItemScope receiver, so it can only run inside a lazy list item.
     */
    internal val `lambda$1199018385`: @Composable LazyItemScope.() -> Unit = {
        LoadingTip("正在拉取教学楼列表...")
    }

    /**
     * Label saying the building list failed to load and asking for a tap to retry.
     */
    internal val `lambda$-1208165333`: @Composable RowScope.() -> Unit = {
        Text("教学楼加载失败，点击重试")
    }

    internal val `lambda$-521278699`: @Composable RowScope.() -> Unit = {
        Text("教室加载失败，点击重试")
    }

    /**
     * Content description announces the arrow as back-to-top.
     */
    internal val `lambda$2065310608`: @Composable () -> Unit = {
        Icon(
            Icons.Rounded.ArrowUpward,
            "回到顶部"
        )
    }

    internal val `lambda$-1965383576`: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.Settings,
            "settings"
        )
    }
}
