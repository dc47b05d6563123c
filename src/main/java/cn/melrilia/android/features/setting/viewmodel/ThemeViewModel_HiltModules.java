/*
 * Adds ThemeViewModel under its class key to two Dagger maps: the ViewModel binding and a boolean
 * flag.
 */
package cn.melrilia.android.features.setting.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected ThemeViewModel itself as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    public abstract ViewModel binds(ThemeViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    public static boolean provide() {
      // True only signals that this class has a binding.
      return true;
    }
  }
}
