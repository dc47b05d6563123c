/*
 * Exposes PostEditViewModel's KeyModule flag as a Factory of Boolean. get boxes the result of
 * provide, which forwards to KeyModule.provide, and create hands out one shared instance.
 */
package cn.melrilia.android.features.postedit;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PostEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostEditViewModel_HiltModules.KeyModule.provide();
  }

  // Initialised on first access, so the shared instance is built once, and only when first needed.
  private static final class InstanceHolder {
    static final PostEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
