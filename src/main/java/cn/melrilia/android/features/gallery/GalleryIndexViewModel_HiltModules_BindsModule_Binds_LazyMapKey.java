/*
 * Records GalleryIndexViewModel's fully qualified class name as the lazy key string for the
 * BindsModule map entry.
 */
package cn.melrilia.android.features.gallery;

public final class GalleryIndexViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GalleryIndexViewModel keepFieldType;

  public static String lazyClassKeyName = "cn.melrilia.android.features.gallery.GalleryIndexViewModel";
}
