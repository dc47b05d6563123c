/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. get boxes the result of
 * provide, which forwards to MyFollowListViewModel_HiltModules.KeyModule.provide.
 */
package cn.melrilia.android.features.user;

import dagger.internal.Factory;

public final class MyFollowListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyFollowListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyFollowListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the one shared instance the first time create touches it.
   */
  private static final class InstanceHolder {
    static final MyFollowListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyFollowListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
