/*
 * Launcher activity that is its own Hilt component manager. A component built from the App's graph
 * injects its fields and is also the entry point Hilt's view model factory finds through
 * generatedComponent(). onCreate injects first, then sets Compose content themed by a view model
 * from hiltViewModel().
 */
package cn.melrilia.android.features

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import cn.melrilia.android.App
import cn.melrilia.android.config.setting.base.ThemeSettings
import cn.melrilia.android.di.ActivityComponent
import cn.melrilia.android.di.AppGraph
import cn.melrilia.android.ui.theme.BIT101Theme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject

/**
 * The launcher activity. No Hilt processor runs in this build, so it does what the generated
 * Hilt_MainActivity would: its component injects it and serves hiltViewModel() from the app's graph.
 */
@AndroidEntryPoint
class MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    @Inject
    lateinit var themeSettings: ThemeSettings

    /**
     * Built lazily because application is only attached after construction; the first use is in
     * onCreate.
     */
    private val component by lazy { Component((application as App).graph) }

    override fun generatedComponent(): Any = component

    /**
     * Wraps the default factory so Hilt view models come from the component and other view models
     * fall back to the superclass factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so themeSettings is set before anything can read the lateinit
        // field.
        component.injectMainActivity(this)
        super.onCreate(savedInstanceState)
        setContent {
            // The view model type comes from BIT101Theme's parameter type.
            BIT101Theme(hiltViewModel()) {
                MainApp()
            }
        }
    }

    private class Component(private val graph: AppGraph) : ActivityComponent(graph), MainActivity_GeneratedInjector {
        override fun injectMainActivity(mainActivity: MainActivity) =
            MainActivity_MembersInjector.create(graph.themeSettings).injectMembers(mainActivity)
    }
}
