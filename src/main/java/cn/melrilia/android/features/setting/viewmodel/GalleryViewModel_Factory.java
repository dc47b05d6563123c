/*
 * Builds GalleryViewModel objects for the Dagger graph. create() keeps a gallery settings provider
 * and a user repo provider. Each get() takes one value from each and passes them to newInstance(),
 * which runs the constructor.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.GallerySettings;
import cn.melrilia.android.data.repo.base.UserRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GalleryViewModel_Factory implements Factory<GalleryViewModel> {
  private final Provider<GallerySettings> gallerySettingsProvider;

  private final Provider<UserRepo> userRepoProvider;

  private GalleryViewModel_Factory(Provider<GallerySettings> gallerySettingsProvider,
      Provider<UserRepo> userRepoProvider) {
    this.gallerySettingsProvider = gallerySettingsProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public GalleryViewModel get() {
    // Providers are asked again on every call, so each get() creates a new GalleryViewModel.
    return newInstance(gallerySettingsProvider.get(), userRepoProvider.get());
  }

  public static GalleryViewModel_Factory create(
      Provider<GallerySettings> gallerySettingsProvider, Provider<UserRepo> userRepoProvider) {
    return new GalleryViewModel_Factory(gallerySettingsProvider, userRepoProvider);
  }

  public static GalleryViewModel newInstance(GallerySettings gallerySettings, UserRepo userRepo) {
    // Arguments follow the constructor's order: settings first, then the user repo.
    return new GalleryViewModel(gallerySettings, userRepo);
  }
}
