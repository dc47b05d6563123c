/*
 * Builds DefaultVersionRepo objects from a single APIManager. create keeps the provider, and each
 * get resolves it and constructs a new repo via newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultVersionRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultVersionRepo_Factory implements Factory<DefaultVersionRepo> {
    private final Provider<APIManager> apiManagerProvider;

  private DefaultVersionRepo_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DefaultVersionRepo get() {
    // Each call fetches the APIManager anew and returns a separate repo.
    return newInstance(apiManagerProvider.get());
  }

  public static DefaultVersionRepo_Factory create(Provider<APIManager> apiManagerProvider) {
    return new DefaultVersionRepo_Factory(apiManagerProvider);
  }

  // Direct build path that bypasses the provider.
  public static DefaultVersionRepo newInstance(APIManager apiManager) {
    return new DefaultVersionRepo(apiManager);
  }
}
