/*
 * Lays out the children of a dialog window, each measured with the window's constraints.
 */
package cn.melrilia.android.features.common.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

/** 弹窗窗口的根布局：子项按窗口约束测量，叠放在左上角，取最大的宽高 */
@Composable
fun DialogLayout(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Layout(content, modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        // With no children, the size falls back to the minimums; with children 200 and 300 wide,
        // the width is 300.
        val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
        val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
        layout(width, height) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
}
