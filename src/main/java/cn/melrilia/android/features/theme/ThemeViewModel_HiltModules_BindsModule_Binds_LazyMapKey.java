/*
 * Holds ThemeViewModel's full class name as a string map key; keepFieldType keeps the type
 * referenced.
 */
package cn.melrilia.android.features.theme;

public final class ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.theme.ThemeViewModel";
}
