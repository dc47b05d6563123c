/*
 * Singleton Dagger factory for the KeyModule flag. get() boxes the result of provide(), which
 * delegates to GalleryIndexViewModel_HiltModules.KeyModule.provide().
 */
package cn.melrilia.android.features.gallery;

import dagger.internal.Factory;

public final class GalleryIndexViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GalleryIndexViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GalleryIndexViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when the holder class is first accessed, so every create() call returns this same
     * instance.
     */
    static final GalleryIndexViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GalleryIndexViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
