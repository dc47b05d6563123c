/*
 * Builds DefaultCoursesRepo objects from the app database, an APIManager, course schedule settings
 * and login status. create wraps the four providers without calling them. Each get resolves them
 * left to right and passes the results to the repo constructor via newInstance, so every call
 * returns a new repo.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.setting.base.CourseScheduleSettings;
import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.database.BIT101Database;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultCoursesRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultCoursesRepo_Factory implements Factory<DefaultCoursesRepo> {
    // Stored in the same order as the constructor parameters and the newInstance arguments.
    private final Provider<BIT101Database> databaseProvider;
    private final Provider<APIManager> apiManagerProvider;
    private final Provider<CourseScheduleSettings> courseScheduleSettingsProvider;
    private final Provider<LoginStatus> loginStatusProvider;

  // Private; create is the only way to obtain a factory.
  private DefaultCoursesRepo_Factory(Provider<BIT101Database> databaseProvider,
      Provider<APIManager> apiManagerProvider,
      Provider<CourseScheduleSettings> courseScheduleSettingsProvider,
      Provider<LoginStatus> loginStatusProvider) {
    this.databaseProvider = databaseProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.courseScheduleSettingsProvider = courseScheduleSettingsProvider;
    this.loginStatusProvider = loginStatusProvider;
  }

  @Override
  public DefaultCoursesRepo get() {
    // This factory caches nothing: each call asks every provider again.
    return newInstance(databaseProvider.get(), apiManagerProvider.get(), courseScheduleSettingsProvider.get(), loginStatusProvider.get());
  }

  public static DefaultCoursesRepo_Factory create(Provider<BIT101Database> databaseProvider,
      Provider<APIManager> apiManagerProvider,
      Provider<CourseScheduleSettings> courseScheduleSettingsProvider,
      Provider<LoginStatus> loginStatusProvider) {
    return new DefaultCoursesRepo_Factory(databaseProvider, apiManagerProvider, courseScheduleSettingsProvider, loginStatusProvider);
  }

  // Lets callers holding real instances skip the providers entirely.
  public static DefaultCoursesRepo newInstance(BIT101Database database, APIManager apiManager,
      CourseScheduleSettings courseScheduleSettings, LoginStatus loginStatus) {
    return new DefaultCoursesRepo(database, apiManager, courseScheduleSettings, loginStatus);
  }
}
