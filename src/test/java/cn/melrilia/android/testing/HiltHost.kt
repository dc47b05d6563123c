package cn.melrilia.android.testing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.di.ActivityComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * A host for screens that call hiltViewModel(), before MainActivity joins them: it serves the
 * app's object graph as MainActivity does. Use `createAndroidComposeRule<HiltHostActivity>()` at
 * order 1 with `@get:Rule(order = 0) val host = hiltHostActivity()`.
 */
class HiltHostActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    private val component by lazy { ActivityComponent((application as App).graph) }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}

fun hiltHostActivity(): TestRule = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            val component = ComponentName(context, HiltHostActivity::class.java)
            val pm = shadowOf(context.packageManager)
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            base.evaluate()
        }
    }
}
