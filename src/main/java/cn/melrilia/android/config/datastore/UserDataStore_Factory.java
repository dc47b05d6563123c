/*
 * Supplies UserDataStore objects to Dagger: create() stores a Preferences provider, and each get()
 * pulls a Preferences from it and passes it to newInstance(), which calls the constructor.
 */
package cn.melrilia.android.config.datastore;

import cn.melrilia.android.config.datastore.basic.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserDataStore_Factory implements Factory<UserDataStore> {
  private final Provider<Preferences> preferencesProvider;

  private UserDataStore_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UserDataStore get() {
    // Every call builds a fresh UserDataStore; this factory keeps no reference to the instances it
    // returns.
    return newInstance(preferencesProvider.get());
  }

  public static UserDataStore_Factory create(Provider<Preferences> preferencesProvider) {
    return new UserDataStore_Factory(preferencesProvider);
  }

  public static UserDataStore newInstance(Preferences preferences) {
    return new UserDataStore(preferences);
  }
}
