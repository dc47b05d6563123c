/*
 * Declares two injection modules that register PosterViewModel under the same lazily resolved
 * class key: one maps that key to the constant true, the other maps it to the PosterViewModel
 * binding exposed as ViewModel.
 */
package cn.melrilia.android.features.poster;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PosterViewModel_HiltModules {
  private PosterViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PosterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PosterViewModel.class)
    public abstract ViewModel binds(PosterViewModel viewModel);
  }
}
