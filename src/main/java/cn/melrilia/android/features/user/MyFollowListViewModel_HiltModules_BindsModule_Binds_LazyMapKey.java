/*
 * Records MyFollowListViewModel's full class name as the binds entry's string key; keepFieldType
 * references the type itself.
 */
package cn.melrilia.android.features.user;

public final class MyFollowListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MyFollowListViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.user.MyFollowListViewModel";
}
