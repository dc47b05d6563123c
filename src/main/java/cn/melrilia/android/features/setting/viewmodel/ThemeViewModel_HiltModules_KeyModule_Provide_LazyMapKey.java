/*
 * Holds ThemeViewModel's fully qualified name as the string form of the KeyModule map key.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.ThemeViewModel";
}
