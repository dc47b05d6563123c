/*
 * Gives the KeyModule binding ThemeViewModel's class name as a string key, with keepFieldType
 * referencing the type.
 */
package cn.melrilia.android.features.theme;

public final class ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.theme.ThemeViewModel";
}
