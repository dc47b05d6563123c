/*
 * Holds ReportViewModel's fully qualified name as text, matching the class key in BindsModule.
 */
package cn.melrilia.android.features.report;

public final class ReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReportViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.report.ReportViewModel";
}
