/*
 * Holds IndexViewModel's fully qualified class name as the lazy key string for the KeyModule
 * entry.
 */
package cn.melrilia.android.features.index;

public final class IndexViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static IndexViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.index.IndexViewModel";
}
