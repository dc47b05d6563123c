/*
 * Holds GalleryViewModel's fully qualified name as the string form of the BindsModule map key.
 */
package cn.melrilia.android.features.setting.viewmodel;

public final class GalleryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GalleryViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.setting.viewmodel.GalleryViewModel";
}
