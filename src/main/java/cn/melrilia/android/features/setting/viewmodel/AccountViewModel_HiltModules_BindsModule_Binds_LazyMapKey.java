/*
 * Stores the view model's fully qualified class name as a map key string, plus a static field of
 * its type.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.AccountViewModel";

  static AccountViewModel keepFieldType;
}
