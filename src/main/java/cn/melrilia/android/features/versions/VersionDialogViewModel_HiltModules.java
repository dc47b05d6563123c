package cn.melrilia.android.features.versions;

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
public final class VersionDialogViewModel_HiltModules {
  private VersionDialogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds VersionDialogViewModel to the ViewModel map under a key holding only the class name,
     * not a class reference.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VersionDialogViewModel.class)
    public abstract ViewModel binds(VersionDialogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true entry only marks the ViewModel as having a key; nothing else is read from it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VersionDialogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
