package cn.melrilia.android.features.common.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ColorUtils {
    /**
     * Relative luminance 0.2126 r + 0.7152 g + 0.0722 b on 0..255 channels; light when at least
     * 192. White gives 255 and is light; pure green (0, 255, 0) gives about 182.4 and is dark.
     */
    fun isLightColor(color: Color): Boolean {
        val argb = color.toArgb()
        val r = android.graphics.Color.red(argb)
        val g = android.graphics.Color.green(argb)
        val b = android.graphics.Color.blue(argb)
        return 0.2126 * r + 0.7152 * g + 0.0722 * b >= 192
    }
}
