/*
 * Supplies DefaultGallerySettings objects to Dagger: create() wraps a SettingDataStore provider,
 * and each get() pulls a store from it and passes it to newInstance(), which calls the
 * constructor.
 */
package cn.melrilia.android.config.setting;

import cn.melrilia.android.config.datastore.SettingDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultGallerySettings_Factory implements Factory<DefaultGallerySettings> {
  // The only dependency; it is read on every get(), not cached in the factory.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultGallerySettings_Factory(Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultGallerySettings get() {
    // Each call makes a new DefaultGallerySettings rather than reusing one.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultGallerySettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultGallerySettings_Factory(settingDataStoreProvider);
  }

  public static DefaultGallerySettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultGallerySettings(settingDataStore);
  }
}
