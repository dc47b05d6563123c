package cn.melrilia.android.features.postedit;

/**
 * This class should only be referenced by generated code! This class helps with tracking @IntoMap
 * bindings for Hilt.
 */
public final class PostEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned or read here. It only names the type, tying the class to the
   * string below.
   */
  static PostEditViewModel keepFieldType;

  // String: LazyClassKey fully-qualified class name
  public static String lazyClassKeyName = "cn.melrilia.android.features.postedit.PostEditViewModel";
}
