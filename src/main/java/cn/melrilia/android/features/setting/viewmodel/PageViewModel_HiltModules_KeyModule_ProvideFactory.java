/*
 * Wraps PageViewModel's key-module constant true in a Factory; create() always returns one shared
 * instance, and get() delegates to provide().
 */
package cn.melrilia.android.features.setting.viewmodel;

import dagger.internal.Factory;

public final class PageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single instance, built when create() first loads this class.
   */
  private static final class InstanceHolder {
    static final PageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
