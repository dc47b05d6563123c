/*
 * Builds FreeClassroomSearchViewModel instances from four providers: the free classroom
 * repository, the school login repository, free classroom settings and course schedule settings.
 * create stores them; each get call reads every provider once, in that order, and hands the values
 * to newInstance, which invokes the view model constructor.
 */
package cn.melrilia.android.features.schedule.classroom;

import cn.melrilia.android.config.setting.base.CourseScheduleSettings;
import cn.melrilia.android.config.setting.base.FreeClassroomSettings;
import cn.melrilia.android.data.repo.base.FreeClassroomRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FreeClassroomSearchViewModel_Factory implements Factory<FreeClassroomSearchViewModel> {
  private final Provider<FreeClassroomRepo> freeClassroomRepoProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  /**
   * Holds FreeClassroomSettings despite its name; newInstance receives its value as the
   * settingData argument, third in order.
   */
  private final Provider<FreeClassroomSettings> settingDataProvider;

  private final Provider<CourseScheduleSettings> scheduleSettingsProvider;

  /**
   * Private, so create is the only way to obtain the factory.
   */
  private FreeClassroomSearchViewModel_Factory(
      Provider<FreeClassroomRepo> freeClassroomRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider,
      Provider<FreeClassroomSettings> settingDataProvider,
      Provider<CourseScheduleSettings> scheduleSettingsProvider) {
    this.freeClassroomRepoProvider = freeClassroomRepoProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.settingDataProvider = settingDataProvider;
    this.scheduleSettingsProvider = scheduleSettingsProvider;
  }

  @Override
  public FreeClassroomSearchViewModel get() {
    // Argument order must match newInstance's parameters; the two settings types differ, so
    // swapping them would not compile, and each call yields a new view model.
    return newInstance(freeClassroomRepoProvider.get(), loginRepoProvider.get(), settingDataProvider.get(), scheduleSettingsProvider.get());
  }

  public static FreeClassroomSearchViewModel_Factory create(
      Provider<FreeClassroomRepo> freeClassroomRepoProvider,
      Provider<SchoolLoginRepo> loginRepoProvider,
      Provider<FreeClassroomSettings> settingDataProvider,
      Provider<CourseScheduleSettings> scheduleSettingsProvider) {
    return new FreeClassroomSearchViewModel_Factory(freeClassroomRepoProvider, loginRepoProvider, settingDataProvider, scheduleSettingsProvider);
  }

  public static FreeClassroomSearchViewModel newInstance(FreeClassroomRepo freeClassroomRepo,
      SchoolLoginRepo loginRepo, FreeClassroomSettings settingData,
      CourseScheduleSettings scheduleSettings) {
    return new FreeClassroomSearchViewModel(freeClassroomRepo, loginRepo, settingData, scheduleSettings);
  }
}
