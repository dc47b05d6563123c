/*
 * Holds DDLViewModel's fully qualified name as a string map key, next to a static field typed with
 * that class.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class DDLViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DDLViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.DDLViewModel";
}
