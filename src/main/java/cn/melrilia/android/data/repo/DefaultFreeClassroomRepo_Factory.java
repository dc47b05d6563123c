/*
 * Builds DefaultFreeClassroomRepo objects from an APIManager, free classroom settings and login
 * status. create stores the three providers, and each get resolves them in that order and
 * constructs a new repo through newInstance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.setting.base.FreeClassroomSettings;
import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultFreeClassroomRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultFreeClassroomRepo_Factory implements Factory<DefaultFreeClassroomRepo> {
    // None of these providers is called until get runs.
    private final Provider<APIManager> apiManagerProvider;
    private final Provider<FreeClassroomSettings> freeClassroomSettingsProvider;
    private final Provider<LoginStatus> loginStatusProvider;

  // Private; instances are obtained only through create.
  private DefaultFreeClassroomRepo_Factory(Provider<APIManager> apiManagerProvider,
      Provider<FreeClassroomSettings> freeClassroomSettingsProvider,
      Provider<LoginStatus> loginStatusProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.freeClassroomSettingsProvider = freeClassroomSettingsProvider;
    this.loginStatusProvider = loginStatusProvider;
  }

  @Override
  public DefaultFreeClassroomRepo get() {
    // No caching: every call queries the three providers again and returns a separate repo.
    return newInstance(apiManagerProvider.get(), freeClassroomSettingsProvider.get(), loginStatusProvider.get());
  }

  public static DefaultFreeClassroomRepo_Factory create(Provider<APIManager> apiManagerProvider,
      Provider<FreeClassroomSettings> freeClassroomSettingsProvider,
      Provider<LoginStatus> loginStatusProvider) {
    return new DefaultFreeClassroomRepo_Factory(apiManagerProvider, freeClassroomSettingsProvider, loginStatusProvider);
  }

  // Forwards its three arguments to the repo constructor unchanged and in the same order.
  public static DefaultFreeClassroomRepo newInstance(APIManager apiManager,
      FreeClassroomSettings freeClassroomSettings, LoginStatus loginStatus) {
    return new DefaultFreeClassroomRepo(apiManager, freeClassroomSettings, loginStatus);
  }
}
