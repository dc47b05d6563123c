/*
 * The binds entry's string key: UserViewModel's full class name, plus a field referencing the
 * type.
 */
package cn.melrilia.android.features.user;

public final class UserViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UserViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.user.UserViewModel";
}
