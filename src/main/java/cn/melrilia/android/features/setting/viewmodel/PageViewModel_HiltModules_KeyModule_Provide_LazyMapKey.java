/*
 * Holds PageViewModel's fully qualified name as the string form of the KeyModule map key.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class PageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PageViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.PageViewModel";
}
