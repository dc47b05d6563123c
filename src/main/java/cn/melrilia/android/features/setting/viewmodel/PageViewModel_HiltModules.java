/*
 * Registers PageViewModel under its class key in two Dagger maps: one holds the ViewModel binding,
 * the other a true flag.
 */
package cn.melrilia.android.features.setting.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PageViewModel_HiltModules {
  private PageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected PageViewModel itself as the map's ViewModel value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PageViewModel.class)
    public abstract ViewModel binds(PageViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PageViewModel.class)
    public static boolean provide() {
      // Constant true; the key alone carries the meaning.
      return true;
    }
  }
}
