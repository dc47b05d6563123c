/*
 * Singleton Dagger factory for the KeyModule flag. get() boxes the result of provide(), which
 * delegates to IndexViewModel_HiltModules.KeyModule.provide().
 */
package cn.melrilia.android.features.index;

import dagger.internal.Factory;

public final class IndexViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IndexViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IndexViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to the holder class, so create() always returns this instance.
     */
    static final IndexViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IndexViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
