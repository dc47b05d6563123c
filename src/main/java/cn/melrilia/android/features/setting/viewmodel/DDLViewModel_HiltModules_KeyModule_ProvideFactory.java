/*
 * Supplies the constant true map value from DDLViewModel's key module through one shared factory
 * instance, so every get() just returns that constant.
 */
package cn.melrilia.android.features.setting.viewmodel;

import dagger.internal.Factory;

public final class DDLViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DDLViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DDLViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single instance, built when create() first touches this class; the factory keeps no
   * state, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    static final DDLViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DDLViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
