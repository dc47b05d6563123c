/*
 * Stores the view model's fully qualified class name as a map key string, plus a static field of
 * its type.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class CalendarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.CalendarViewModel";

  static CalendarViewModel keepFieldType;
}
