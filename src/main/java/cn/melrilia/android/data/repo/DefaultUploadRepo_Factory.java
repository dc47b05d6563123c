/*
 * Builds DefaultUploadRepo objects from an APIManager and an Android Context. create stores both
 * providers, and each get resolves them in that order and constructs a new repo via newInstance.
 */
package cn.melrilia.android.data.repo;

import android.content.Context;

import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultUploadRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultUploadRepo_Factory implements Factory<DefaultUploadRepo> {
    private final Provider<APIManager> apiManagerProvider;
    // The Context is resolved per get call, not held by the factory.
    private final Provider<Context> contextProvider;

  // Private; use create.
  private DefaultUploadRepo_Factory(Provider<APIManager> apiManagerProvider,
      Provider<Context> contextProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultUploadRepo get() {
    return newInstance(apiManagerProvider.get(), contextProvider.get());
  }

  public static DefaultUploadRepo_Factory create(Provider<APIManager> apiManagerProvider,
      Provider<Context> contextProvider) {
    return new DefaultUploadRepo_Factory(apiManagerProvider, contextProvider);
  }

  // Arguments reach the repo constructor unchanged, APIManager first.
  public static DefaultUploadRepo newInstance(APIManager apiManager, Context context) {
    return new DefaultUploadRepo(apiManager, context);
  }
}
