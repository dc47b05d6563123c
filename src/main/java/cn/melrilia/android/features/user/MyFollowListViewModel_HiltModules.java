package cn.melrilia.android.features.user;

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
public final class MyFollowListViewModel_HiltModules {
  private MyFollowListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds MyFollowListViewModel to the ViewModel map under a key holding only the class name, not
     * a class reference.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MyFollowListViewModel.class)
    public abstract ViewModel binds(MyFollowListViewModel vm);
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
    @LazyClassKey(MyFollowListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
