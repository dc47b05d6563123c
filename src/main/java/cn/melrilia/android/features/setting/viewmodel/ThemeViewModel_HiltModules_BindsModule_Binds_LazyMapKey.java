/*
 * Holds ThemeViewModel's fully qualified name as the string form of the BindsModule map key.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.ThemeViewModel";
}
