/*
 * Builds ReportViewModel instances from one ManageRepo provider: create stores the provider, and
 * each get call asks it for a ManageRepo and constructs a new ReportViewModel through newInstance.
 */
package cn.melrilia.android.features.report;

import cn.melrilia.android.data.repo.base.ManageRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  private final Provider<ManageRepo> manageRepoProvider;

  /**
   * A null provider is stored as is and fails with NullPointerException only when get runs.
   */
  private ReportViewModel_Factory(Provider<ManageRepo> manageRepoProvider) {
    this.manageRepoProvider = manageRepoProvider;
  }

  @Override
  public ReportViewModel get() {
    return newInstance(manageRepoProvider.get());
  }

  public static ReportViewModel_Factory create(Provider<ManageRepo> manageRepoProvider) {
    return new ReportViewModel_Factory(manageRepoProvider);
  }

  public static ReportViewModel newInstance(ManageRepo manageRepo) {
    return new ReportViewModel(manageRepo);
  }
}
