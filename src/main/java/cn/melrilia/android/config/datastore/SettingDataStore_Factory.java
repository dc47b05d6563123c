/*
 * Supplies SettingDataStore objects to Dagger: create() wraps a Preferences provider, and each
 * get() asks that provider for a Preferences and passes it to newInstance(), which calls the
 * constructor.
 */
package cn.melrilia.android.config.datastore;

import cn.melrilia.android.config.datastore.basic.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingDataStore_Factory implements Factory<SettingDataStore> {
  private final Provider<Preferences> preferencesProvider;

  private SettingDataStore_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingDataStore get() {
    // A new SettingDataStore is built on every call, and the provider is asked again each time
    // rather than its result being cached here.
    return newInstance(preferencesProvider.get());
  }

  public static SettingDataStore_Factory create(Provider<Preferences> preferencesProvider) {
    return new SettingDataStore_Factory(preferencesProvider);
  }

  public static SettingDataStore newInstance(Preferences preferences) {
    return new SettingDataStore(preferences);
  }
}
