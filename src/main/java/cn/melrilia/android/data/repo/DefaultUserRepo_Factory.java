/*
 * Builds DefaultUserRepo objects from one APIManager. create stores the provider, and each get
 * resolves it and constructs a new repo through newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultUserRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultUserRepo_Factory implements Factory<DefaultUserRepo> {
    private final Provider<APIManager> apiManagerProvider;

  private DefaultUserRepo_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DefaultUserRepo get() {
    // The provider is asked again on every call; nothing is cached here.
    return newInstance(apiManagerProvider.get());
  }

  public static DefaultUserRepo_Factory create(Provider<APIManager> apiManagerProvider) {
    return new DefaultUserRepo_Factory(apiManagerProvider);
  }

  // Direct build path without a provider.
  public static DefaultUserRepo newInstance(APIManager apiManager) {
    return new DefaultUserRepo(apiManager);
  }
}
