/*
 * Empty Dagger module whose only role is including NetModule's bindings.
 */
package cn.melrilia.android.data.net;

import dagger.Module;

@Module(
    includes = NetModule.class
)
public final class HiltWrapper_NetModule {

}
