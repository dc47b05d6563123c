/*
 * Returns the true value from KeyModule.provide() as a Boolean. create() hands out one shared
 * instance, which the holder class builds the first time it is used.
 */
package cn.melrilia.android.features.setting.viewmodel;

import dagger.internal.Factory;

public final class AboutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AboutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AboutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AboutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AboutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
