/*
 * Builds the app's Material 3 theme. Two fixed colour schemes are assembled once from the
 * md_theme_* colour values. One overload chooses wallpaper-based colours or a fixed scheme from a
 * dark flag and a dynamic flag. The other overload reads those two flags from the theme view
 * model's flows and passes them to the first. A change to either setting recomposes with the new
 * scheme.
 */
package cn.melrilia.android.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.features.theme.ThemeViewModel
import cn.melrilia.android.features.theme.Typography

/**
 * Built once when the file loads; any colour role not listed keeps the default that
 * lightColorScheme gives it.
 */
private val LightColors = lightColorScheme(
    primary = md_theme_light_primary,
    onPrimary = md_theme_light_onPrimary,
    primaryContainer = md_theme_light_primaryContainer,
    onPrimaryContainer = md_theme_light_onPrimaryContainer,
    secondary = md_theme_light_secondary,
    onSecondary = md_theme_light_onSecondary,
    secondaryContainer = md_theme_light_secondaryContainer,
    onSecondaryContainer = md_theme_light_onSecondaryContainer,
    tertiary = md_theme_light_tertiary,
    onTertiary = md_theme_light_onTertiary,
    tertiaryContainer = md_theme_light_tertiaryContainer,
    onTertiaryContainer = md_theme_light_onTertiaryContainer,
    error = md_theme_light_error,
    errorContainer = md_theme_light_errorContainer,
    onError = md_theme_light_onError,
    onErrorContainer = md_theme_light_onErrorContainer,
    background = md_theme_light_background,
    onBackground = md_theme_light_onBackground,
    surface = md_theme_light_surface,
    onSurface = md_theme_light_onSurface,
    surfaceVariant = md_theme_light_surfaceVariant,
    onSurfaceVariant = md_theme_light_onSurfaceVariant,
    outline = md_theme_light_outline,
    inverseOnSurface = md_theme_light_inverseOnSurface,
    inverseSurface = md_theme_light_inverseSurface,
    inversePrimary = md_theme_light_inversePrimary,
    surfaceTint = md_theme_light_surfaceTint,
    outlineVariant = md_theme_light_outlineVariant,
    scrim = md_theme_light_scrim,
)

/**
 * The dark counterpart, role for role the same list, with unlisted roles left at darkColorScheme's
 * defaults.
 */
private val DarkColors = darkColorScheme(
    primary = md_theme_dark_primary,
    onPrimary = md_theme_dark_onPrimary,
    primaryContainer = md_theme_dark_primaryContainer,
    onPrimaryContainer = md_theme_dark_onPrimaryContainer,
    secondary = md_theme_dark_secondary,
    onSecondary = md_theme_dark_onSecondary,
    secondaryContainer = md_theme_dark_secondaryContainer,
    onSecondaryContainer = md_theme_dark_onSecondaryContainer,
    tertiary = md_theme_dark_tertiary,
    onTertiary = md_theme_dark_onTertiary,
    tertiaryContainer = md_theme_dark_tertiaryContainer,
    onTertiaryContainer = md_theme_dark_onTertiaryContainer,
    error = md_theme_dark_error,
    errorContainer = md_theme_dark_errorContainer,
    onError = md_theme_dark_onError,
    onErrorContainer = md_theme_dark_onErrorContainer,
    background = md_theme_dark_background,
    onBackground = md_theme_dark_onBackground,
    surface = md_theme_dark_surface,
    onSurface = md_theme_dark_onSurface,
    surfaceVariant = md_theme_dark_surfaceVariant,
    onSurfaceVariant = md_theme_dark_onSurfaceVariant,
    outline = md_theme_dark_outline,
    inverseOnSurface = md_theme_dark_inverseOnSurface,
    inverseSurface = md_theme_dark_inverseSurface,
    inversePrimary = md_theme_dark_inversePrimary,
    surfaceTint = md_theme_dark_surfaceTint,
    outlineVariant = md_theme_dark_outlineVariant,
    scrim = md_theme_dark_scrim,
)

/**
 * App 主题。dynamicColor uses the wallpaper colours where the system has them (Android 12 and
 * later); otherwise the fixed light or dark colours above are used.
 */
@Composable
fun BIT101Theme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Needed only by the dynamic scheme builders, which read the colours from the system.
    val context = LocalContext.current
    val colorScheme = when {
        // Dynamic colours need API 31 (S). On older devices dynamicColor is ignored and darkTheme
        // alone chooses between the fixed schemes.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        darkTheme -> DarkColors
        else -> LightColors
    }
    // Every branch passes the same typography, so only the colours vary.
    MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
}

/**
 * 按外观设置套用 [BIT101Theme]：动态取色与暗色模式 (跟随系统、浅色、深色) 取自 [themeViewModel]，
 * 设置改变时随之切换。
 */
@Composable
fun BIT101Theme(themeViewModel: ThemeViewModel, content: @Composable () -> Unit) {
    // Until the stored values arrive, the initial values apply (no dynamic colour, follow the
    // system). The first frames may therefore use a fixed scheme and switch once the settings
    // load.
    val dynamicTheme by themeViewModel.dynamicThemeFlow.collectAsState(initial = false)
    val darkThemeMode by themeViewModel.darkThemeModeFlow.collectAsState(initial = DarkThemeMode.FollowSystem)
    // Exhaustive over the three modes. FollowSystem reads the system setting on each
    // recomposition, so it tracks system changes.
    val darkTheme = when (darkThemeMode) {
        DarkThemeMode.FollowSystem -> isSystemInDarkTheme()
        DarkThemeMode.Light -> false
        DarkThemeMode.Dark -> true
    }
    BIT101Theme(darkTheme = darkTheme, dynamicColor = dynamicTheme, content = content)
}
