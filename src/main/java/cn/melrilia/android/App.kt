package cn.melrilia.android

import android.app.Application
import cn.melrilia.android.di.AppGraph
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application named in the manifest. No Hilt processor runs in this build, so [AppGraph] does
 * what Hilt's generated component would: it creates the factories and module bindings once.
 */
class App : Application(), GeneratedComponentManager<Any> {
    val graph: AppGraph by lazy { AppGraph(this) }

    override fun generatedComponent(): Any = graph
}
