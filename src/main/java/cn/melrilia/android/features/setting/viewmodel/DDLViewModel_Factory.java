/*
 * Builds DDLViewModel objects from providers for the schedule repo, the school login repo and DDL
 * settings. create() wraps the providers, because the constructor is private. get() reads all
 * three on each call and passes them to newInstance, which calls the constructor.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.DDLSettings;
import cn.melrilia.android.data.repo.base.DDLScheduleRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DDLViewModel_Factory implements Factory<DDLViewModel> {
  private final Provider<DDLScheduleRepo> ddlScheduleRepoProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  private final Provider<DDLSettings> ddlSettingsProvider;

  private DDLViewModel_Factory(Provider<DDLScheduleRepo> ddlScheduleRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<DDLSettings> ddlSettingsProvider) {
    this.ddlScheduleRepoProvider = ddlScheduleRepoProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.ddlSettingsProvider = ddlSettingsProvider;
  }

  @Override
  public DDLViewModel get() {
    // The order here is repo, login repo, settings, which matches this view model's constructor.
    // It differs from the order DDLScheduleViewModel uses.
    return newInstance(ddlScheduleRepoProvider.get(), loginRepoProvider.get(), ddlSettingsProvider.get());
  }

  public static DDLViewModel_Factory create(Provider<DDLScheduleRepo> ddlScheduleRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<DDLSettings> ddlSettingsProvider) {
    return new DDLViewModel_Factory(ddlScheduleRepoProvider, loginRepoProvider, ddlSettingsProvider);
  }

  public static DDLViewModel newInstance(DDLScheduleRepo ddlScheduleRepo, SchoolLoginRepo loginRepo,
      DDLSettings ddlSettings) {
    return new DDLViewModel(ddlScheduleRepo, loginRepo, ddlSettings);
  }
}
