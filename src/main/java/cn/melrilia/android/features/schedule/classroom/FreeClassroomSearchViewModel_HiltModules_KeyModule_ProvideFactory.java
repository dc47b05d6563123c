/*
 * Supplies KeyModule's map value for FreeClassroomSearchViewModel: get boxes the true returned by
 * KeyModule.provide into a Boolean.
 */
package cn.melrilia.android.features.schedule.classroom;

import dagger.internal.Factory;

public final class FreeClassroomSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FreeClassroomSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FreeClassroomSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the single shared instance only when create first runs, relying on JVM
   * class initialization to do it once.
   */
  private static final class InstanceHolder {
    static final FreeClassroomSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FreeClassroomSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
