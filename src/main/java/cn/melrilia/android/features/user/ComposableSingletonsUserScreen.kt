/*
 * Holds four icon composables that the user screen can pass as slot content. Because they live in
 * an object, each lambda is created once and the same instance is reused on every recomposition.
 */
package cn.melrilia.android.features.user

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsUserScreen {
    /**
     * The internal visibility limits these icons to this module.
     */
    internal val backIcon: @Composable () -> Unit = @Composable {
      // The auto-mirrored arrow flips horizontally in right-to-left layouts, so "back" keeps
      // pointing toward the start edge.
      Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = "back",
      )
    }

    internal val refreshIcon: @Composable () -> Unit = @Composable {
      // Accessibility services read contentDescription aloud. This label and the ones below are
      // Chinese, while the back icon's label is English.
      Icon(
        imageVector = Icons.Outlined.Refresh,
        contentDescription = "刷新",
      )
    }

    internal val messageIcon: @Composable () -> Unit = @Composable {
      Icon(
        imageVector = Icons.Outlined.Notifications,
        contentDescription = "消息",
      )
    }

    internal val settingsIcon: @Composable () -> Unit = @Composable {
      Icon(
        imageVector = Icons.Outlined.Settings,
        contentDescription = "设置",
      )
    }
}
