/*
 * Builds DefaultLoginRepo objects for the dependency graph. create wraps three providers in a
 * factory, and each get call pulls one value from each provider and passes them, in that order, to
 * newInstance, which calls the constructor. newInstance can also be called on its own with
 * dependencies already in hand.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.common.SmsCodeRequestHub;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultLoginRepo_Factory implements Factory<DefaultLoginRepo> {
  private final Provider<APIManager> apiManagerProvider;

  private final Provider<LoginStatus> loginStatusProvider;

  private final Provider<SmsCodeRequestHub> smsCodeRequestHubProvider;

  /**
   * Private, so instances come only from create; the providers are stored unresolved, so no
   * dependency is looked up until get runs.
   */
  private DefaultLoginRepo_Factory(Provider<APIManager> apiManagerProvider,
      Provider<LoginStatus> loginStatusProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.loginStatusProvider = loginStatusProvider;
    this.smsCodeRequestHubProvider = smsCodeRequestHubProvider;
  }

  @Override
  public DefaultLoginRepo get() {
    // All three providers are asked again on every call, and the constructor runs each time, so
    // each get returns a new DefaultLoginRepo.
    return newInstance(apiManagerProvider.get(), loginStatusProvider.get(), smsCodeRequestHubProvider.get());
  }

  public static DefaultLoginRepo_Factory create(Provider<APIManager> apiManagerProvider,
      Provider<LoginStatus> loginStatusProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    return new DefaultLoginRepo_Factory(apiManagerProvider, loginStatusProvider, smsCodeRequestHubProvider);
  }

  public static DefaultLoginRepo newInstance(APIManager apiManager, LoginStatus loginStatus,
      SmsCodeRequestHub smsCodeRequestHub) {
    return new DefaultLoginRepo(apiManager, loginStatus, smsCodeRequestHub);
  }
}
