/*
 * Registers IndexViewModel in two class-keyed multibound maps. BindsModule maps its class key to
 * the injected instance typed as ViewModel, and KeyModule maps the same key to a boolean.
 */
package cn.melrilia.android.features.index;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IndexViewModel_HiltModules {
  private IndexViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IndexViewModel.class)
    public abstract ViewModel binds(IndexViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IndexViewModel.class)
    public static boolean provide() {
      // Always returns true, so this key's entry is constant.
      return true;
    }
  }
}
