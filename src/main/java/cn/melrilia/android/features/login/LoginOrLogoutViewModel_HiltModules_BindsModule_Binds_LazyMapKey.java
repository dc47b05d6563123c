package cn.melrilia.android.features.login;

// Name of the class used as the lazy map key of the binds module.
public final class LoginOrLogoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LoginOrLogoutViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName = "cn.melrilia.android.features.login.LoginOrLogoutViewModel";

  // Keeps the key class referenced.
  static LoginOrLogoutViewModel keepFieldType;
}
