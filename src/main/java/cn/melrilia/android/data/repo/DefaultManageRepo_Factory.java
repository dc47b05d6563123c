/*
 * Builds DefaultManageRepo objects whose only dependency is an APIManager. create stores its
 * provider, and each get resolves it and constructs a new repo via newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultManageRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultManageRepo_Factory implements Factory<DefaultManageRepo> {
    private final Provider<APIManager> apiManagerProvider;

  private DefaultManageRepo_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DefaultManageRepo get() {
    // The APIManager is fetched again on each call rather than cached.
    return newInstance(apiManagerProvider.get());
  }

  public static DefaultManageRepo_Factory create(Provider<APIManager> apiManagerProvider) {
    return new DefaultManageRepo_Factory(apiManagerProvider);
  }

  // Direct build path without a provider.
  public static DefaultManageRepo newInstance(APIManager apiManager) {
    return new DefaultManageRepo(apiManager);
  }
}
