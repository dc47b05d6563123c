/*
 * Hosts the app's Compose UI in one activity and keeps the status-bar icon style and
 * navigation-bar color in step with the theme. In onCreate it publishes its Window through the
 * companion field, then registers a picker for multiple contents whose URI lists are emitted into
 * App.activityResult. It also follows the rotate setting from DataStore to switch orientation, and
 * starts updateStatus once.
 */
package cn.melrilia.android

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Color as AndroidColor
import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import cn.melrilia.android.database.DataStore
import cn.melrilia.android.net.updateStatus
import cn.melrilia.android.ui.theme.BIT101Theme
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    companion object{
        /**
         * Null until an activity runs onCreate, then holds that activity's window.
         */
        var window: Window? = null
    }

    // relative luminance of the color, light when at least 192 out of 255
    private fun Color.isLightColor(): Boolean {
        val argb = toArgb()
        val r = AndroidColor.red(argb)
        val g = AndroidColor.green(argb)
        val b = AndroidColor.blue(argb)
        // White (255,255,255) gives 255 and counts as light; pure green (0,255,0) gives about
        // 182.4 and counts as dark.
        val luminance = 0.2126 * r + 0.7152 * g + 0.0722 * b
        return luminance >= 192
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MainActivity.window = this@MainActivity.window

        setContent {
            BIT101Theme {
                val backgroundColor = MaterialTheme.colorScheme.background
                val view = LocalView.current
                // Set to true for a light background, which makes the status-bar icons dark; it is
                // reapplied whenever this content recomposes.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = backgroundColor.isLightColor()
                window?.navigationBarColor = MaterialTheme.colorScheme.surfaceColorAtElevation(NavigationBarDefaults.Elevation).toArgb()
                MainContent()
            }
        }

        // Registered in onCreate because the result API needs registration before the activity
        // starts; emit suspends, so it runs in a coroutine.
        App.activityResultLauncher = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uriList ->
            MainScope().launch { App.activityResult.emit(uriList) }
        }

        // rotate action
        lifecycleScope.launch {
            // A true setting allows every sensor orientation; false locks the screen to portrait.
            DataStore.settingRotateFlow.collect { jungleMode ->
                requestedOrientation = if (jungleMode) SCREEN_ORIENTATION_FULL_SENSOR else SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Runs in a MainScope, which the activity's lifecycle does not cancel.
        MainScope().launch {
            updateStatus()
        }
    }
}
