package cn.melrilia.android.features.message;

/**
 * This class should only be referenced by generated code! This class helps with tracking @IntoMap
 * bindings for Hilt.
 */
public final class MessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned or read here. It only names the type, tying the class to the
   * string below.
   */
  static MessageViewModel keepFieldType;

  // String: LazyClassKey fully-qualified class name
  public static String lazyClassKeyName = "cn.melrilia.android.features.message.MessageViewModel";
}
