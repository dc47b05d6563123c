/*
 * Builds DefaultReactionRepo objects from one APIManager. create keeps the provider, and each get
 * resolves it and constructs a new repo via newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultReactionRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultReactionRepo_Factory implements Factory<DefaultReactionRepo> {
    private final Provider<APIManager> apiManagerProvider;

  private DefaultReactionRepo_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DefaultReactionRepo get() {
    // The APIManager is resolved per call; the factory holds no built repo.
    return newInstance(apiManagerProvider.get());
  }

  public static DefaultReactionRepo_Factory create(Provider<APIManager> apiManagerProvider) {
    return new DefaultReactionRepo_Factory(apiManagerProvider);
  }

  // Direct build path that bypasses the provider.
  public static DefaultReactionRepo newInstance(APIManager apiManager) {
    return new DefaultReactionRepo(apiManager);
  }
}
