/*
 * Holds three composable lambdas as shared values: one that draws nothing, one that draws a
 * refresh icon and one that draws a settings icon, each icon with a content description for
 * accessibility.
 */
package cn.melrilia.android.features.mine

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-signature")
public object `ComposableSingletons$MineScreenContentKt` {
  /**
   * Has an empty body, so using it as a slot draws nothing.
   */
  internal val `lambda-1`: @Composable () -> Unit = @Composable {
  }

  internal val `lambda-2`: @Composable () -> Unit = @Composable {
          Icon(
            imageVector = Icons.Outlined.Refresh,
            contentDescription = "刷新",
          )
        }

  /**
   * No tint or size is passed, so the icon uses the surrounding content color and the default icon
   * size.
   */
  internal val `lambda-3`: @Composable () -> Unit = @Composable {
          Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = "设置",
          )
        }
}
