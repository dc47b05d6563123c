/*
 * Builds AccountSession objects from a LoginStatus and a CoursesRepo. create stores both
 * providers, and each get resolves them in that order and constructs a new session through
 * newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.repo.base.CoursesRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link AccountSession} 工厂类。
 *
 * <p>依赖：{@link LoginStatus}, {@link CoursesRepo}
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class AccountSession_Factory implements Factory<AccountSession> {
    // Both providers are kept unresolved until get, so building the factory creates no dependency.
    private final Provider<LoginStatus> statusProvider;
    private final Provider<CoursesRepo> coursesProvider;

  private AccountSession_Factory(Provider<LoginStatus> statusProvider,
      Provider<CoursesRepo> coursesProvider) {
    this.statusProvider = statusProvider;
    this.coursesProvider = coursesProvider;
  }

  @Override
  public AccountSession get() {
    return newInstance(statusProvider.get(), coursesProvider.get());
  }

  public static AccountSession_Factory create(Provider<LoginStatus> statusProvider,
      Provider<CoursesRepo> coursesProvider) {
    return new AccountSession_Factory(statusProvider, coursesProvider);
  }

  // Direct construction path used by get; the arguments go to the constructor unchanged.
  public static AccountSession newInstance(LoginStatus status, CoursesRepo courses) {
    return new AccountSession(status, courses);
  }
}
