/*
 * Supplies DefaultAboutSettings objects to Dagger: create() wraps a SettingDataStore provider, and
 * each get() pulls a store from it and passes it to newInstance(), which calls the constructor.
 */
package cn.melrilia.android.config.setting;

import cn.melrilia.android.config.datastore.SettingDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultAboutSettings_Factory implements Factory<DefaultAboutSettings> {
  // The only dependency; it is read on every get(), not once at construction.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultAboutSettings_Factory(Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultAboutSettings get() {
    // Each call makes a new DefaultAboutSettings rather than returning an earlier one.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultAboutSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultAboutSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultAboutSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultAboutSettings(settingDataStore);
  }
}
