/*
 * Creates UpdateDialogViewModel instances for Dagger from an AboutSettings provider and a
 * VersionRepo provider. create stores both. get fetches one value from each on every call, and
 * newInstance passes them to the constructor with the settings first.
 */
package cn.melrilia.android.features.versions;

import cn.melrilia.android.config.setting.base.AboutSettings;
import cn.melrilia.android.data.repo.base.VersionRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateDialogViewModel_Factory implements Factory<UpdateDialogViewModel> {
  private final Provider<AboutSettings> aboutSettingsProvider;

  private final Provider<VersionRepo> versionRepoProvider;

  private UpdateDialogViewModel_Factory(Provider<AboutSettings> aboutSettingsProvider,
      Provider<VersionRepo> versionRepoProvider) {
    this.aboutSettingsProvider = aboutSettingsProvider;
    this.versionRepoProvider = versionRepoProvider;
  }

  @Override
  public UpdateDialogViewModel get() {
    // Providers are resolved when get is called, not when the factory is built, so nothing is
    // fetched until a view model is requested.
    return newInstance(aboutSettingsProvider.get(), versionRepoProvider.get());
  }

  public static UpdateDialogViewModel_Factory create(
      Provider<AboutSettings> aboutSettingsProvider, Provider<VersionRepo> versionRepoProvider) {
    return new UpdateDialogViewModel_Factory(aboutSettingsProvider, versionRepoProvider);
  }

  public static UpdateDialogViewModel newInstance(AboutSettings aboutSettings,
      VersionRepo versionRepo) {
    return new UpdateDialogViewModel(aboutSettings, versionRepo);
  }
}
