/*
 * String key for the KeyModule entry, holding MyFollowListViewModel's full class name;
 * keepFieldType references that type.
 */
package cn.melrilia.android.features.user;

public final class MyFollowListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MyFollowListViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.user.MyFollowListViewModel";
}
