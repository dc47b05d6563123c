/*
 * Returns the true value from KeyModule.provide() as a Boolean. A single shared instance is held
 * in a nested holder class, which the JVM first initializes when create() is called.
 */
package cn.melrilia.android.features.schedule.ddl;

import dagger.internal.Factory;

public final class DDLScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DDLScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DDLScheduleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DDLScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DDLScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
