/*
 * Adds GalleryIndexViewModel to two class-keyed multibound maps. BindsModule exposes the injected
 * instance as a ViewModel, and KeyModule contributes a boolean under the same key.
 */
package cn.melrilia.android.features.gallery;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GalleryIndexViewModel_HiltModules {
  private GalleryIndexViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GalleryIndexViewModel.class)
    public abstract ViewModel binds(GalleryIndexViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GalleryIndexViewModel.class)
    public static boolean provide() {
      // Always returns true, so the map entry for this key never varies between calls.
      return true;
    }
  }
}
