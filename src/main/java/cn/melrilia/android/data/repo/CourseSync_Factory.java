/*
 * Builds CourseSync objects from four dependencies: a courses repo, a school login repo, course
 * schedule settings and an AccountSession. create stores the providers, and each get resolves all
 * four, left to right, and passes them to the CourseSync constructor via newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.setting.base.CourseScheduleSettings;
import cn.melrilia.android.data.repo.base.CoursesRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link CourseSync} 工厂类。
 *
 * <p>依赖：{@link CoursesRepo}, {@link SchoolLoginRepo},
 * {@link CourseScheduleSettings}, {@link AccountSession}
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class CourseSync_Factory implements Factory<CourseSync> {
    // The four providers are stored in constructor order, and none is called before get.
    private final Provider<CoursesRepo> coursesProvider;
    private final Provider<SchoolLoginRepo> loginProvider;
    private final Provider<CourseScheduleSettings> settingsProvider;
    private final Provider<AccountSession> accountProvider;

  private CourseSync_Factory(Provider<CoursesRepo> coursesProvider,
      Provider<SchoolLoginRepo> loginProvider, Provider<CourseScheduleSettings> settingsProvider,
      Provider<AccountSession> accountProvider) {
    this.coursesProvider = coursesProvider;
    this.loginProvider = loginProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public CourseSync get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order,
    // and every call yields a new CourseSync.
    return newInstance(coursesProvider.get(), loginProvider.get(), settingsProvider.get(), accountProvider.get());
  }

  public static CourseSync_Factory create(Provider<CoursesRepo> coursesProvider,
      Provider<SchoolLoginRepo> loginProvider, Provider<CourseScheduleSettings> settingsProvider,
      Provider<AccountSession> accountProvider) {
    return new CourseSync_Factory(coursesProvider, loginProvider, settingsProvider, accountProvider);
  }

  // Arguments are forwarded positionally, so their order must match the CourseSync constructor's.
  public static CourseSync newInstance(CoursesRepo courses, SchoolLoginRepo login,
      CourseScheduleSettings settings, AccountSession account) {
    return new CourseSync(courses, login, settings, account);
  }
}
