/*
 * Builds CalendarViewModel objects from four providers: the courses repo, the school login repo,
 * course sync and course schedule settings. Only create() can make a factory, because the
 * constructor is private. get() reads each provider and passes the values to newInstance.
 * newInstance calls the view model constructor with them in that same order.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.CourseScheduleSettings;
import cn.melrilia.android.data.repo.CourseSync;
import cn.melrilia.android.data.repo.base.CoursesRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<CoursesRepo> coursesRepoProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  private final Provider<CourseSync> courseSyncProvider;

  private final Provider<CourseScheduleSettings> courseScheduleSettingsProvider;

  private CalendarViewModel_Factory(Provider<CoursesRepo> coursesRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<CourseSync> courseSyncProvider,
      Provider<CourseScheduleSettings> courseScheduleSettingsProvider) {
    this.coursesRepoProvider = coursesRepoProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.courseSyncProvider = courseSyncProvider;
    this.courseScheduleSettingsProvider = courseScheduleSettingsProvider;
  }

  @Override
  public CalendarViewModel get() {
    // Each call reads all four providers again, so whether dependencies are shared across view
    // models depends on how each provider is scoped.
    return newInstance(coursesRepoProvider.get(), loginRepoProvider.get(), courseSyncProvider.get(), courseScheduleSettingsProvider.get());
  }

  public static CalendarViewModel_Factory create(Provider<CoursesRepo> coursesRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<CourseSync> courseSyncProvider,
      Provider<CourseScheduleSettings> courseScheduleSettingsProvider) {
    return new CalendarViewModel_Factory(coursesRepoProvider, loginRepoProvider, courseSyncProvider, courseScheduleSettingsProvider);
  }

  public static CalendarViewModel newInstance(CoursesRepo coursesRepo, SchoolLoginRepo loginRepo,
      CourseSync courseSync, CourseScheduleSettings courseScheduleSettings) {
    // The argument order matches the constructor: courses repo, login repo, sync, then settings.
    return new CalendarViewModel(coursesRepo, loginRepo, courseSync, courseScheduleSettings);
  }
}
