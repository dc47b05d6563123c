/*
 * Builds UserViewModel instances for Dagger from four providers: UserRepo, PosterRepo, MessageRepo
 * and GallerySettings. create captures the providers once. Each get resolves all four in that
 * order and passes them to newInstance, which forwards them unchanged to the view model
 * constructor.
 */
package cn.melrilia.android.features.user;

import cn.melrilia.android.config.setting.base.GallerySettings;
import cn.melrilia.android.data.repo.base.MessageRepo;
import cn.melrilia.android.data.repo.base.PosterRepo;
import cn.melrilia.android.data.repo.base.UserRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<PosterRepo> posterRepoProvider;

  private final Provider<MessageRepo> messageRepoProvider;

  private final Provider<GallerySettings> gallerySettingsProvider;

  private UserViewModel_Factory(Provider<UserRepo> userRepoProvider,
      Provider<PosterRepo> posterRepoProvider, Provider<MessageRepo> messageRepoProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    this.userRepoProvider = userRepoProvider;
    this.posterRepoProvider = posterRepoProvider;
    this.messageRepoProvider = messageRepoProvider;
    this.gallerySettingsProvider = gallerySettingsProvider;
  }

  @Override
  public UserViewModel get() {
    // The providers are called left to right on every get, so each call yields a new view model.
    // Whether the dependencies are shared is up to the providers.
    return newInstance(userRepoProvider.get(), posterRepoProvider.get(), messageRepoProvider.get(), gallerySettingsProvider.get());
  }

  public static UserViewModel_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<PosterRepo> posterRepoProvider, Provider<MessageRepo> messageRepoProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    return new UserViewModel_Factory(userRepoProvider, posterRepoProvider, messageRepoProvider, gallerySettingsProvider);
  }

  /**
   * Being static, it lets callers build the view model from already resolved dependencies without
   * a factory instance; the parameter order mirrors the constructor.
   */
  public static UserViewModel newInstance(UserRepo userRepo, PosterRepo posterRepo,
      MessageRepo messageRepo, GallerySettings gallerySettings) {
    return new UserViewModel(userRepo, posterRepo, messageRepo, gallerySettings);
  }
}
