/*
 * Supplies DefaultFreeClassroomSettings objects to Dagger: create() wraps a SettingDataStore
 * provider, and each get() pulls a store from it and passes it to newInstance(), which calls the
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
public final class DefaultFreeClassroomSettings_Factory implements Factory<DefaultFreeClassroomSettings> {
  // The only dependency; it is queried on every get() rather than once when the factory is built.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultFreeClassroomSettings_Factory(
      Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultFreeClassroomSettings get() {
    // Each call yields a new DefaultFreeClassroomSettings instance.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultFreeClassroomSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultFreeClassroomSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultFreeClassroomSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultFreeClassroomSettings(settingDataStore);
  }
}
