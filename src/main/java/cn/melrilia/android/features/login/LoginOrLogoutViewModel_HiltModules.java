/*
 * Registers LoginOrLogoutViewModel in two map multibindings under the same lazy class key.
 * BindsModule maps that key to the view model as a ViewModel, and KeyModule maps it to a boolean.
 */
package cn.melrilia.android.features.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginOrLogoutViewModel_HiltModules {
  private LoginOrLogoutViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginOrLogoutViewModel.class)
    public abstract ViewModel binds(LoginOrLogoutViewModel input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginOrLogoutViewModel.class)
    public static boolean provide() {
      // The value is constant, so this entry conveys only that the key exists.
      return true;
    }
  }
}
