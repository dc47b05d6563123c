package cn.melrilia.android.features.login;

// Name of the class used as the lazy map key of the key module.
public final class LoginOrLogoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal LoginOrLogoutViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName = "cn.melrilia.android.features.login.LoginOrLogoutViewModel";

  // Keeps the key class referenced.
  static LoginOrLogoutViewModel keepFieldType;
}
