/*
 * Puts FreeClassroomViewModel into two Dagger maps keyed by its class: one holds the ViewModel
 * binding, the other a boolean flag.
 */
package cn.melrilia.android.features.setting.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FreeClassroomViewModel_HiltModules {
  private FreeClassroomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected instance itself as a ViewModel, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FreeClassroomViewModel.class)
    public abstract ViewModel binds(FreeClassroomViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks that this class has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FreeClassroomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
