/*
 * Holds PosterViewModel's fully qualified name as text, matching KeyModule's class key.
 */
package cn.melrilia.android.features.poster;

public final class PosterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PosterViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.poster.PosterViewModel";
}
