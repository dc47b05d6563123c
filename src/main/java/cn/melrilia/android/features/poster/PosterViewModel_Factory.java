/*
 * Builds PosterViewModel instances for dependency injection from four providers kept since
 * construction. create wraps the providers; each get call pulls one value from every provider, in
 * constructor order, and passes them to newInstance, which calls the PosterViewModel constructor
 * directly.
 */
package cn.melrilia.android.features.poster;

import cn.melrilia.android.config.setting.base.GallerySettings;
import cn.melrilia.android.data.repo.base.PosterRepo;
import cn.melrilia.android.data.repo.base.ReactionRepo;
import cn.melrilia.android.data.repo.base.UploadRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PosterViewModel_Factory implements Factory<PosterViewModel> {
  private final Provider<PosterRepo> posterRepoProvider;

  private final Provider<ReactionRepo> reactionRepoProvider;

  private final Provider<UploadRepo> uploadRepoProvider;

  private final Provider<GallerySettings> gallerySettingsProvider;

  /**
   * Private, so create is the only outside entry; providers are stored as given, and a null one
   * fails only later, with NullPointerException, when get calls it.
   */
  private PosterViewModel_Factory(Provider<PosterRepo> posterRepoProvider,
      Provider<ReactionRepo> reactionRepoProvider, Provider<UploadRepo> uploadRepoProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    this.posterRepoProvider = posterRepoProvider;
    this.reactionRepoProvider = reactionRepoProvider;
    this.uploadRepoProvider = uploadRepoProvider;
    this.gallerySettingsProvider = gallerySettingsProvider;
  }

  @Override
  public PosterViewModel get() {
    // A fresh PosterViewModel is constructed on every call; whether its repositories and settings
    // are shared depends on what each provider returns.
    return newInstance(posterRepoProvider.get(), reactionRepoProvider.get(), uploadRepoProvider.get(), gallerySettingsProvider.get());
  }

  public static PosterViewModel_Factory create(Provider<PosterRepo> posterRepoProvider,
      Provider<ReactionRepo> reactionRepoProvider, Provider<UploadRepo> uploadRepoProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    return new PosterViewModel_Factory(posterRepoProvider, reactionRepoProvider, uploadRepoProvider, gallerySettingsProvider);
  }

  public static PosterViewModel newInstance(PosterRepo posterRepo, ReactionRepo reactionRepo,
      UploadRepo uploadRepo, GallerySettings gallerySettings) {
    return new PosterViewModel(posterRepo, reactionRepo, uploadRepo, gallerySettings);
  }
}
