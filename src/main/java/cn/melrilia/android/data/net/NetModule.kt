/*
 * Dagger module that binds APIManager to DefaultAPIManager as a single instance within its
 * component.
 */
package cn.melrilia.android.data.net

import cn.melrilia.android.data.net.base.APIManager
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class NetModule {

    @Binds
    @Singleton
    abstract fun bindAPIManager(apiManager: DefaultAPIManager): APIManager
}
