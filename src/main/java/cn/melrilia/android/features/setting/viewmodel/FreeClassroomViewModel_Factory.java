/*
 * Builds FreeClassroomViewModel objects for the Dagger graph. create() stores three providers, and
 * each get() pulls the classroom settings, classroom repo and login repo from them. It then hands
 * them, in that order, to newInstance(), which runs the constructor. Callers that already hold the
 * three objects can call newInstance() directly and skip the providers.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.FreeClassroomSettings;
import cn.melrilia.android.data.repo.base.FreeClassroomRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FreeClassroomViewModel_Factory implements Factory<FreeClassroomViewModel> {
  private final Provider<FreeClassroomSettings> freeClassroomSettingsProvider;

  private final Provider<FreeClassroomRepo> freeClassroomRepoProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  private FreeClassroomViewModel_Factory(
      Provider<FreeClassroomSettings> freeClassroomSettingsProvider,
      Provider<FreeClassroomRepo> freeClassroomRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider) {
    this.freeClassroomSettingsProvider = freeClassroomSettingsProvider;
    this.freeClassroomRepoProvider = freeClassroomRepoProvider;
    this.loginRepoProvider = loginRepoProvider;
  }

  @Override
  public FreeClassroomViewModel get() {
    // Asks every provider again on each call, so each get() returns a new ViewModel; whether its
    // dependencies are shared depends on how those providers are scoped.
    return newInstance(freeClassroomSettingsProvider.get(), freeClassroomRepoProvider.get(), loginRepoProvider.get());
  }

  public static FreeClassroomViewModel_Factory create(
      Provider<FreeClassroomSettings> freeClassroomSettingsProvider,
      Provider<FreeClassroomRepo> freeClassroomRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider) {
    return new FreeClassroomViewModel_Factory(freeClassroomSettingsProvider, freeClassroomRepoProvider, loginRepoProvider);
  }

  /**
   * Arguments must stay in the constructor's order: settings, then classroom repo, then login
   * repo.
   */
  public static FreeClassroomViewModel newInstance(FreeClassroomSettings freeClassroomSettings,
      FreeClassroomRepo freeClassroomRepo, SchoolLoginRepo loginRepo) {
    return new FreeClassroomViewModel(freeClassroomSettings, freeClassroomRepo, loginRepo);
  }
}
