/*
 * Connects Hilt's view model factory code to a hand-built AppGraph instead of generated
 * components. Hilt asks the activity component for the key map and for a builder. It passes the
 * builder a SavedStateHandle and then calls build(), which asks the graph for providers tied to
 * that handle and wraps them in a view model component. savedStateHandle() must come before
 * build().
 */
package cn.melrilia.android.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * Stands in for Hilt's generated ActivityComponent: hiltViewModel() reaches the view models of
 * [graph] through Hilt's runtime entry points (the activity returns this from generatedComponent()).
 */
open class ActivityComponent(private val graph: AppGraph) :
    GeneratedComponent,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {

    override fun getViewModelKeys(): Map<Class<*>, Boolean> = graph.viewModelKeys

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = Builder(graph)

    /**
     * A fresh Builder is made on each call, so no handle carries over between view models.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(graph.viewModelKeys, Builder(graph))

    private class Builder(private val graph: AppGraph) : ViewModelComponentBuilder {
        // Stays null until Hilt calls savedStateHandle.
        private var handle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { this.handle = handle }

        // The lifecycle is dropped: nothing from the graph registers for clear callbacks.
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        // checkNotNull throws IllegalStateException if build() runs before savedStateHandle().
        // Each build asks the graph again, so each component holds providers made with its own
        // handle.
        override fun build(): ViewModelComponent = Component(graph.viewModels(checkNotNull(handle)))
    }

    /** Stands in for Hilt's generated ViewModelComponent: the view model map. */
    private class Component(private val viewModels: Map<Class<*>, Provider<ViewModel>>) :
        ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels

        /**
         * Empty, so no view model here is created through assisted factories.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
