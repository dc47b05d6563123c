/*
 * Builds DefaultMessageRepo objects from a single APIManager. create stores the provider, and each
 * get resolves it and constructs a new repo through newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultMessageRepo_Factory implements Factory<DefaultMessageRepo> {
    private final Provider<APIManager> apiManagerProvider;

  private DefaultMessageRepo_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DefaultMessageRepo get() {
    // Every call asks the provider again and returns a separate repo.
    return newInstance(apiManagerProvider.get());
  }

  public static DefaultMessageRepo_Factory create(Provider<APIManager> apiManagerProvider) {
    return new DefaultMessageRepo_Factory(apiManagerProvider);
  }

  // Direct build path for a caller that already holds an APIManager.
  public static DefaultMessageRepo newInstance(APIManager apiManager) {
    return new DefaultMessageRepo(apiManager);
  }
}
