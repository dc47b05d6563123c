/*
 * Supplies DefaultDDLSettings objects to Dagger: create() wraps a SettingDataStore provider, and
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
public final class DefaultDDLSettings_Factory implements Factory<DefaultDDLSettings> {
  // The only dependency; it is read on every get(), not cached here.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultDDLSettings_Factory(Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultDDLSettings get() {
    // Each call builds a new DefaultDDLSettings rather than reusing one.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultDDLSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultDDLSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultDDLSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultDDLSettings(settingDataStore);
  }
}
