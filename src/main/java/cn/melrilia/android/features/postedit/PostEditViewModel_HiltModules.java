/*
 * Makes PostEditViewModel reachable by its class key. BindsModule puts the view model into a map
 * of ViewModel values, and KeyModule puts true into a map of Boolean values under the same key.
 */
package cn.melrilia.android.features.postedit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This class should only be referenced by generated code! This class provides dependencies across
 * the project.
 */
@SuppressWarnings("nullness")
public final class PostEditViewModel_HiltModules {
  private PostEditViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PostEditViewModel.class)
    public abstract ViewModel binds(PostEditViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true; the entry exists only so that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PostEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
