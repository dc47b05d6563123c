/*
 * Builds CourseScheduleViewModel objects for Dagger from three stored providers. The constructor
 * is private, so create() is the only way to get a factory. get() reads each provider and passes
 * the results to newInstance, which calls the view model constructor. The static newInstance also
 * lets a caller that already holds a repo, settings and sync object build the view model without
 * any providers.
 */
package cn.melrilia.android.features.schedule.course;

import cn.melrilia.android.config.setting.base.CourseScheduleSettings;
import cn.melrilia.android.data.repo.CourseSync;
import cn.melrilia.android.data.repo.base.CoursesRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CourseScheduleViewModel_Factory implements Factory<CourseScheduleViewModel> {
  private final Provider<CoursesRepo> coursesRepoProvider;

  private final Provider<CourseScheduleSettings> courseScheduleSettingsProvider;

  private final Provider<CourseSync> courseSyncProvider;

  private CourseScheduleViewModel_Factory(Provider<CoursesRepo> coursesRepoProvider,
      Provider<CourseScheduleSettings> courseScheduleSettingsProvider,
      Provider<CourseSync> courseSyncProvider) {
    this.coursesRepoProvider = coursesRepoProvider;
    this.courseScheduleSettingsProvider = courseScheduleSettingsProvider;
    this.courseSyncProvider = courseSyncProvider;
  }

  @Override
  public CourseScheduleViewModel get() {
    // Every call asks all three providers again. Whether the repo, settings and sync objects are
    // shared or new each time depends on how those providers are scoped. The values are passed in
    // constructor order.
    return newInstance(coursesRepoProvider.get(), courseScheduleSettingsProvider.get(), courseSyncProvider.get());
  }

  public static CourseScheduleViewModel_Factory create(
      Provider<CoursesRepo> coursesRepoProvider,
      Provider<CourseScheduleSettings> courseScheduleSettingsProvider,
      Provider<CourseSync> courseSyncProvider) {
    return new CourseScheduleViewModel_Factory(coursesRepoProvider, courseScheduleSettingsProvider, courseSyncProvider);
  }

  public static CourseScheduleViewModel newInstance(CoursesRepo coursesRepo,
      CourseScheduleSettings courseScheduleSettings, CourseSync courseSync) {
    return new CourseScheduleViewModel(coursesRepo, courseScheduleSettings, courseSync);
  }
}
