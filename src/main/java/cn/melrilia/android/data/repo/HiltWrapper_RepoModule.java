/*
 * Empty Dagger module that exists only to include RepoModule's bindings.
 */
package cn.melrilia.android.data.repo;

import dagger.Module;

@Module(
    includes = RepoModule.class
)
public final class HiltWrapper_RepoModule {

}
