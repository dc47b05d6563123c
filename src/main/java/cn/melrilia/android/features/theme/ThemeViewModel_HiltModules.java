package cn.melrilia.android.features.theme;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This module is declared, only to make Hilt aware of the ViewModel.
 *
 * You may not need to reference this module in any of your Hilt APIs.
 */
public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds ThemeViewModel to the ViewModel map under a key holding only the class name, so lookup
     * needs no class reference.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    public abstract ViewModel binds(ThemeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true entry only marks ThemeViewModel as having a key; no other value is read from it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
