/*
 * Stores VersionDialogViewModel's full class name as the binds entry's string key; keepFieldType
 * references that type.
 */
package cn.melrilia.android.features.versions;

public final class VersionDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VersionDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.versions.VersionDialogViewModel";
}
