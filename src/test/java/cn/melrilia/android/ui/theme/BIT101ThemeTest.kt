/*
 * Checks in a Robolectric run that BIT101Theme's colour scheme follows the theme settings as they
 * change. The composed content copies MaterialTheme.colorScheme.background into a field. Each
 * setting is written through DefaultThemeSettings. awaitBackground then pumps the main looper and
 * Compose until that field meets a condition or five seconds pass. The host rule must run before
 * the compose rule so that the activity the compose rule starts is known to the package manager.
 */
package cn.melrilia.android.ui.theme

import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.config.setting.DefaultThemeSettings
import cn.melrilia.android.config.setting.base.DarkThemeMode
import cn.melrilia.android.features.theme.ThemeViewModel
import cn.melrilia.android.testing.composeHostActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BIT101ThemeTest {
    @get:Rule(order = 0)
    val host = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * The same settings object is handed to the ThemeViewModel in the test, so each set() here is
     * what the theme observes.
     */
    private val settings = DefaultThemeSettings(SettingDataStore(Preferences(ApplicationProvider.getApplicationContext())))
    @Volatile
    private var background = Color.Unspecified

    // settings are written on another thread: pump the main looper until the theme follows
    private fun awaitBackground(done: (Color) -> Boolean): Color {
        // Gives up after five seconds and returns the current colour, so a theme that never
        // follows fails at the assertion instead of hanging.
        val end = System.currentTimeMillis() + 5000
        while (!done(background) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(10)
        }
        return background
    }

    @Test
    fun themeFollowsTheDarkModeAndDynamicColourSettings() {
        compose.setContent { BIT101Theme(ThemeViewModel(settings)) { background = MaterialTheme.colorScheme.background } }
        // Unspecified is the value before the first composition, so this waits only for the theme
        // to appear.
        assertEquals(md_theme_light_background, awaitBackground { it != Color.Unspecified }) // the system's: light
        runBlocking { settings.darkThemeMode.set(DarkThemeMode.Dark) }
        assertEquals(md_theme_dark_background, awaitBackground { it == md_theme_dark_background })
        runBlocking { settings.darkThemeMode.set(DarkThemeMode.Light) }
        assertEquals(md_theme_light_background, awaitBackground { it == md_theme_light_background })
        runBlocking { settings.dynamicTheme.set(true) } // wallpaper colours replace the fixed ones
        // Only inequality is asserted, because the dynamic colours are not fixed by this test.
        assertNotEquals(md_theme_light_background, awaitBackground { it != md_theme_light_background })
    }
}
