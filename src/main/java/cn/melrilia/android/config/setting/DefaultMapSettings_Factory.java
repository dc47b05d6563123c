/*
 * Supplies DefaultMapSettings objects to Dagger: create() wraps a SettingDataStore provider, and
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
public final class DefaultMapSettings_Factory implements Factory<DefaultMapSettings> {
  // The only dependency; it is read on every get(), not once at construction.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultMapSettings_Factory(Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultMapSettings get() {
    // Each call builds a new DefaultMapSettings instance.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultMapSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultMapSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultMapSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultMapSettings(settingDataStore);
  }
}
