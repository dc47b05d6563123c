/*
 * Builds PostEditViewModel instances from a PosterRepo and an UploadRepo supplied by providers.
 * The private constructor stores the providers and create is the public entry point. get resolves
 * both providers on each call, and newInstance performs the constructor call for callers that
 * already hold the repositories.
 */
package cn.melrilia.android.features.postedit;

import cn.melrilia.android.data.repo.base.PosterRepo;
import cn.melrilia.android.data.repo.base.UploadRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PostEditViewModel_Factory implements Factory<PostEditViewModel> {
  private final Provider<PosterRepo> posterRepoProvider;

  private final Provider<UploadRepo> uploadRepoProvider;

  private PostEditViewModel_Factory(Provider<PosterRepo> posterRepoProvider,
      Provider<UploadRepo> uploadRepoProvider) {
    this.posterRepoProvider = posterRepoProvider;
    this.uploadRepoProvider = uploadRepoProvider;
  }

  @Override
  public PostEditViewModel get() {
    // The poster repository is obtained before the upload repository, matching the constructor's
    // parameter order.
    return newInstance(posterRepoProvider.get(), uploadRepoProvider.get());
  }

  public static PostEditViewModel_Factory create(Provider<PosterRepo> posterRepoProvider,
      Provider<UploadRepo> uploadRepoProvider) {
    return new PostEditViewModel_Factory(posterRepoProvider, uploadRepoProvider);
  }

  public static PostEditViewModel newInstance(PosterRepo posterRepo, UploadRepo uploadRepo) {
    return new PostEditViewModel(posterRepo, uploadRepo);
  }
}
