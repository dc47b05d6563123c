/*
 * Declares two injection modules that register FreeClassroomSearchViewModel under the same lazily
 * resolved class key: one maps that key to the constant true, the other maps it to the view model
 * binding exposed as ViewModel.
 */
package cn.melrilia.android.features.schedule.classroom;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FreeClassroomSearchViewModel_HiltModules {
  private FreeClassroomSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FreeClassroomSearchViewModel.class)
    public static boolean provide() {
      // Always true, so every entry this module adds carries the same value.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FreeClassroomSearchViewModel.class)
    public abstract ViewModel binds(FreeClassroomSearchViewModel viewModel);
  }
}
