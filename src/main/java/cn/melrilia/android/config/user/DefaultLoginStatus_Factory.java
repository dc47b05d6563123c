/*
 * Supplies DefaultLoginStatus objects to Dagger: create() wraps a UserDataStore provider, and each
 * get() pulls a store from it and passes it to newInstance(), which calls the constructor.
 */
package cn.melrilia.android.config.user;

import cn.melrilia.android.config.datastore.UserDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultLoginStatus_Factory implements Factory<DefaultLoginStatus> {
  // The only dependency; it is queried on every get() rather than resolved once.
  private final Provider<UserDataStore> userDataStoreProvider;

  private DefaultLoginStatus_Factory(Provider<UserDataStore> userDataStoreProvider) {
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public DefaultLoginStatus get() {
    // Each call yields a new DefaultLoginStatus instance.
    return newInstance(userDataStoreProvider.get());
  }

  public static DefaultLoginStatus_Factory create(
      Provider<UserDataStore> userDataStoreProvider) {
    return new DefaultLoginStatus_Factory(userDataStoreProvider);
  }

  public static DefaultLoginStatus newInstance(UserDataStore userDataStore) {
    return new DefaultLoginStatus(userDataStore);
  }
}
