/*
 * Supplies DefaultPageSettings objects to Dagger: create() wraps a SettingDataStore provider, and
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
public final class DefaultPageSettings_Factory implements Factory<DefaultPageSettings> {
  // The only dependency; it is read on every get(), not cached in the factory.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultPageSettings_Factory(Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultPageSettings get() {
    // Each call makes a new DefaultPageSettings rather than returning an earlier one.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultPageSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultPageSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultPageSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultPageSettings(settingDataStore);
  }
}
