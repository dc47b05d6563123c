/*
 * Exposes KeyModule's boolean as a Factory: get and provide both delegate to KeyModule.provide,
 * and create returns one shared instance.
 */
package cn.melrilia.android.features.login;

import dagger.internal.Factory;

public final class LoginOrLogoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginOrLogoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LoginOrLogoutViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginOrLogoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single INSTANCE is built only when create first reads it, through Java's lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    static final LoginOrLogoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginOrLogoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
