/*
 * Keeps UpdateDialogViewModel's full class name as the KeyModule entry's string key, and
 * keepFieldType references the type.
 */
package cn.melrilia.android.features.versions;

public final class UpdateDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UpdateDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.versions.UpdateDialogViewModel";
}
