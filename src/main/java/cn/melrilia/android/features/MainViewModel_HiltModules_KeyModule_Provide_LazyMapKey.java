/*
 * Holds MainViewModel's fully qualified class name as the lazy key string for the KeyModule entry.
 */
package cn.melrilia.android.features;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.MainViewModel";
}
