/*
 * Adds GalleryViewModel to two class-keyed Dagger maps: the ViewModel binding and a boolean
 * presence flag.
 */
package cn.melrilia.android.features.setting.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GalleryViewModel_HiltModules {
  private GalleryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the GalleryViewModel instance as a ViewModel with no wrapper.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GalleryViewModel.class)
    public abstract ViewModel binds(GalleryViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only records that a binding exists for this class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GalleryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
