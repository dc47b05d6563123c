/*
 * Supplies KeyModule's map value: get boxes the true returned by KeyModule.provide into a Boolean.
 */
package cn.melrilia.android.features.poster;

import dagger.internal.Factory;

public final class PosterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PosterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PosterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the single shared instance only when create first runs, relying on JVM
   * class initialization to do it once.
   */
  private static final class InstanceHolder {
    static final PosterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PosterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
