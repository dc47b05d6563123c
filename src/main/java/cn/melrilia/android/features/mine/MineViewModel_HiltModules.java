/*
 * Registers MineViewModel with Dagger multibindings under its fully qualified class name.
 * BindsModule puts the view model, typed as ViewModel, into a string-keyed map under that name.
 * KeyModule adds the same name to a set of strings.
 */
package cn.melrilia.android.features.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MineViewModel_HiltModules {
  private MineViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("cn.melrilia.android.features.mine.MineViewModel")
    public abstract ViewModel binds(MineViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "cn.melrilia.android.features.mine.MineViewModel";
    }
  }
}
