/*
 * Declares two Dagger modules that register DDLScheduleViewModel under its class key. BindsModule
 * maps the class to the instance as a ViewModel, and KeyModule maps the same key to true.
 */
package cn.melrilia.android.features.schedule.ddl;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DDLScheduleViewModel_HiltModules {
  private DDLScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DDLScheduleViewModel.class)
    public abstract ViewModel binds(DDLScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DDLScheduleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
