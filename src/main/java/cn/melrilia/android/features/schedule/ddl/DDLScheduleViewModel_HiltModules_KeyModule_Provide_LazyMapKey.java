/*
 * Stores the view model's fully qualified class name as a map key string, plus a static field
 * typed as the view model.
 */
package cn.melrilia.android.features.schedule.ddl;

public final class DDLScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "cn.melrilia.android.features.schedule.ddl.DDLScheduleViewModel";

  static DDLScheduleViewModel keepFieldType;
}
