/*
 * Builds DDLScheduleViewModel objects from providers for the schedule repo, DDL settings and
 * school login repo. create() wraps the providers, because the constructor is private. Each get()
 * reads all three providers and passes the values to newInstance, which calls the view model
 * constructor in its order: repo, settings, login. newInstance can also be called directly with
 * objects the caller already holds.
 */
package cn.melrilia.android.features.schedule.ddl;

import cn.melrilia.android.config.setting.base.DDLSettings;
import cn.melrilia.android.data.repo.base.DDLScheduleRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DDLScheduleViewModel_Factory implements Factory<DDLScheduleViewModel> {
  private final Provider<DDLScheduleRepo> ddlScheduleRepoProvider;

  private final Provider<DDLSettings> ddlSettingsProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  private DDLScheduleViewModel_Factory(Provider<DDLScheduleRepo> ddlScheduleRepoProvider,
      Provider<DDLSettings> ddlSettingsProvider, Provider<SchoolLoginRepo> loginRepoProvider) {
    this.ddlScheduleRepoProvider = ddlScheduleRepoProvider;
    this.ddlSettingsProvider = ddlSettingsProvider;
    this.loginRepoProvider = loginRepoProvider;
  }

  @Override
  public DDLScheduleViewModel get() {
    // The providers are read on every call, so their scoping decides whether dependencies are
    // shared between view models.
    return newInstance(ddlScheduleRepoProvider.get(), ddlSettingsProvider.get(), loginRepoProvider.get());
  }

  public static DDLScheduleViewModel_Factory create(
      Provider<DDLScheduleRepo> ddlScheduleRepoProvider,
      Provider<DDLSettings> ddlSettingsProvider, Provider<SchoolLoginRepo> loginRepoProvider) {
    return new DDLScheduleViewModel_Factory(ddlScheduleRepoProvider, ddlSettingsProvider, loginRepoProvider);
  }

  public static DDLScheduleViewModel newInstance(DDLScheduleRepo ddlScheduleRepo,
      DDLSettings ddlSettings, SchoolLoginRepo loginRepo) {
    return new DDLScheduleViewModel(ddlScheduleRepo, ddlSettings, loginRepo);
  }
}
