/*
 * Builds DefaultPosterRepo objects from an APIManager and gallery settings. create stores both
 * providers, and each get resolves them, APIManager first, and passes them to the repo constructor
 * via newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.setting.base.GallerySettings;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultPosterRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultPosterRepo_Factory implements Factory<DefaultPosterRepo> {
    // Both providers stay unresolved until get, so building the factory touches neither
    // dependency.
    private final Provider<APIManager> apiManagerProvider;
    private final Provider<GallerySettings> gallerySettingsProvider;

  private DefaultPosterRepo_Factory(Provider<APIManager> apiManagerProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.gallerySettingsProvider = gallerySettingsProvider;
  }

  @Override
  public DefaultPosterRepo get() {
    // Each call asks both providers again and returns a new repo.
    return newInstance(apiManagerProvider.get(), gallerySettingsProvider.get());
  }

  public static DefaultPosterRepo_Factory create(Provider<APIManager> apiManagerProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    return new DefaultPosterRepo_Factory(apiManagerProvider, gallerySettingsProvider);
  }

  // For callers that already hold both instances.
  public static DefaultPosterRepo newInstance(APIManager apiManager,
      GallerySettings gallerySettings) {
    return new DefaultPosterRepo(apiManager, gallerySettings);
  }
}
