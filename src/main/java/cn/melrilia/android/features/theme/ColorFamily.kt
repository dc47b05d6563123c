package cn.melrilia.android.features.theme

import androidx.compose.ui.graphics.Color

/**
 * 颜色族
 * @param color [Color] 颜色
 * @param onColor [Color] 颜色上的内容颜色
 * @param colorContainer [Color] 颜色容器
 * @param onColorContainer [Color] 颜色容器上的内容颜色
 */
data class ColorFamily(
    val color: Color,
    val onColor: Color,
    val colorContainer: Color,
    val onColorContainer: Color,
)
