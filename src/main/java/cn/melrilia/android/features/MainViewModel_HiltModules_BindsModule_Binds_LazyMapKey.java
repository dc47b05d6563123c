/*
 * Holds MainViewModel's fully qualified class name as the lazy key string for the BindsModule
 * entry.
 */
package cn.melrilia.android.features;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.MainViewModel";
}
