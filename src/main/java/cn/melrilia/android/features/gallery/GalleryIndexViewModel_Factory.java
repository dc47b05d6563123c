/*
 * Dagger factory for GalleryIndexViewModel. create() keeps a poster repository provider and a
 * gallery settings provider. get() resolves both and hands them to newInstance, which invokes the
 * constructor.
 */
package cn.melrilia.android.features.gallery;

import cn.melrilia.android.config.setting.base.GallerySettings;
import cn.melrilia.android.data.repo.base.PosterRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GalleryIndexViewModel_Factory implements Factory<GalleryIndexViewModel> {
  private final Provider<PosterRepo> posterRepoProvider;

  private final Provider<GallerySettings> gallerySettingsProvider;

  private GalleryIndexViewModel_Factory(Provider<PosterRepo> posterRepoProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    this.posterRepoProvider = posterRepoProvider;
    this.gallerySettingsProvider = gallerySettingsProvider;
  }

  @Override
  public GalleryIndexViewModel get() {
    // Both providers are queried on every call, so each get() returns a newly constructed view
    // model built from the current provider results.
    return newInstance(posterRepoProvider.get(), gallerySettingsProvider.get());
  }

  public static GalleryIndexViewModel_Factory create(Provider<PosterRepo> posterRepoProvider,
      Provider<GallerySettings> gallerySettingsProvider) {
    return new GalleryIndexViewModel_Factory(posterRepoProvider, gallerySettingsProvider);
  }

  /**
   * Constructs the view model directly from the given values, bypassing the providers.
   */
  public static GalleryIndexViewModel newInstance(PosterRepo posterRepo,
      GallerySettings gallerySettings) {
    return new GalleryIndexViewModel(posterRepo, gallerySettings);
  }
}
