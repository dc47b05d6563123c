/*
 * Supplies DefaultCourseScheduleSettings objects to Dagger: create() wraps a SettingDataStore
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
public final class DefaultCourseScheduleSettings_Factory implements Factory<DefaultCourseScheduleSettings> {
  // The only dependency; it is queried on every get() rather than resolved once when the factory
  // is made.
  private final Provider<SettingDataStore> settingDataStoreProvider;

  private DefaultCourseScheduleSettings_Factory(
      Provider<SettingDataStore> settingDataStoreProvider) {
    this.settingDataStoreProvider = settingDataStoreProvider;
  }

  @Override
  public DefaultCourseScheduleSettings get() {
    // Each call yields a new DefaultCourseScheduleSettings instance.
    return newInstance(settingDataStoreProvider.get());
  }

  public static DefaultCourseScheduleSettings_Factory create(
      Provider<SettingDataStore> settingDataStoreProvider) {
    return new DefaultCourseScheduleSettings_Factory(settingDataStoreProvider);
  }

  public static DefaultCourseScheduleSettings newInstance(SettingDataStore settingDataStore) {
    return new DefaultCourseScheduleSettings(settingDataStore);
  }
}
