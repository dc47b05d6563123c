/*
 * Stores the view model's class name as a map key string, beside a static field of the view model
 * type.
 */
package cn.melrilia.android.features.schedule.course;

public final class CourseScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "cn.melrilia.android.features.schedule.course.CourseScheduleViewModel";

  static CourseScheduleViewModel keepFieldType;
}
