/*
 * Supplies DefaultThemeSettings objects to Dagger: create() wraps a SettingDataStore provider, and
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
public final class DefaultThemeSettings_Factory implements Factory<DefaultThemeSettings> {
  // The only dependency; it is read on every get(), not once at construction.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultThemeSettings_Factory(Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultThemeSettings get() {
    // Each call builds a new DefaultThemeSettings instance.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultThemeSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultThemeSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultThemeSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultThemeSettings(settingDataStore);
  }
}
