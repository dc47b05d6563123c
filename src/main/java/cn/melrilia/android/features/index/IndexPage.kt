/*
 * Describes one navigation page by its PageShowOnNav value, label and icon.
 */
package cn.melrilia.android.features.index

import androidx.compose.ui.graphics.vector.ImageVector
import cn.melrilia.android.config.setting.base.PageShowOnNav

data class IndexPage(
    val page: PageShowOnNav,
    val label: String,
    val icon: ImageVector,
) {
    /**
     * Taken from page.toString() once at construction; as a body property it is left out of
     * equals, hashCode and copy.
     */
    val route = page.toString()
}
