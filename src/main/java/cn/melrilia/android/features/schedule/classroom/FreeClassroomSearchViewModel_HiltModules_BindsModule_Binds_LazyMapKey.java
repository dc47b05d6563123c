/*
 * Stores FreeClassroomSearchViewModel's fully qualified name as text, matching the class key used
 * by BindsModule.
 */
package cn.melrilia.android.features.schedule.classroom;

public final class FreeClassroomSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FreeClassroomSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.schedule.classroom.FreeClassroomSearchViewModel";
}
