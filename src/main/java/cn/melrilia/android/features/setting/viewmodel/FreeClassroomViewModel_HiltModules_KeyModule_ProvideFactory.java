/*
 * Exposes the key module's constant true through Dagger's Factory interface; create() always hands
 * back the same instance, and get() boxes the boolean from provide().
 */
package cn.melrilia.android.features.setting.viewmodel;

import dagger.internal.Factory;

public final class FreeClassroomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FreeClassroomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FreeClassroomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built only when create() first loads this holder class, and that single
   * instance is then reused.
   */
  private static final class InstanceHolder {
    static final FreeClassroomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FreeClassroomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
