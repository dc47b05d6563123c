/*
 * Builds AboutViewModel objects from a version repo provider and an about settings provider.
 * create() is the only way to construct a factory. get() reads both providers each time and passes
 * the results to newInstance in constructor order, version repo first and settings second.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.AboutSettings;
import cn.melrilia.android.data.repo.base.VersionRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<VersionRepo> versionRepoProvider;

  private final Provider<AboutSettings> aboutSettingsProvider;

  private AboutViewModel_Factory(Provider<VersionRepo> versionRepoProvider,
      Provider<AboutSettings> aboutSettingsProvider) {
    this.versionRepoProvider = versionRepoProvider;
    this.aboutSettingsProvider = aboutSettingsProvider;
  }

  @Override
  public AboutViewModel get() {
    // Each call fetches both dependencies again, so their scoping controls sharing.
    return newInstance(versionRepoProvider.get(), aboutSettingsProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<VersionRepo> versionRepoProvider,
      Provider<AboutSettings> aboutSettingsProvider) {
    return new AboutViewModel_Factory(versionRepoProvider, aboutSettingsProvider);
  }

  public static AboutViewModel newInstance(VersionRepo versionRepo,
      AboutSettings aboutSettings) {
    return new AboutViewModel(versionRepo, aboutSettings);
  }
}
