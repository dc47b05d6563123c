package cn.melrilia.android.testing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * createComposeRule() starts androidx.activity.ComponentActivity, which only the test manifest
 * of ui-test-manifest declares (library manifests are not merged here): register it first.
 * Use as `@get:Rule(order = 0)`, with the compose rule at order 1.
 */
fun composeHostActivity(): TestRule = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            val component = ComponentName(context, ComponentActivity::class.java)
            val pm = shadowOf(context.packageManager)
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            base.evaluate()
        }
    }
}
