/*
 * Keeps fixed Compose content lambdas as values, so screens can pass the same button labels and
 * settings icon straight into slot parameters.
 */
package cn.melrilia.android.features.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object SessionContentComposables {
    /**
     * The RowScope receiver matches a Material 3 button's content slot, so these labels can be
     * handed to a button directly.
     */
    val loginButtonText: @Composable RowScope.() -> Unit = {
        Text("登录校园账号")
    }

    val textButtonText: @Composable RowScope.() -> Unit = {
        Text("手动登录 BIT101")
    }

    val settingsIcon: @Composable (() -> Unit) = {
        Icon(imageVector = Icons.Outlined.Settings, contentDescription = "设置")
    }
}
