/*
 * Turns KeyModule's constant true into a Dagger Factory of Boolean. get boxes provide's result,
 * and provide forwards to VersionDialogViewModel_HiltModules.KeyModule.provide.
 */
package cn.melrilia.android.features.versions;

import dagger.internal.Factory;

public final class VersionDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VersionDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VersionDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single shared factory when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final VersionDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VersionDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
