/*
 * Builds DefaultSchoolLoginRepo objects from an APIManager, login status, an SMS code request hub
 * and an AccountSession. create stores the four providers. Each get resolves all of them in that
 * order and passes the results to the repo constructor through newInstance, producing a new repo
 * per call.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.common.SmsCodeRequestHub;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultSchoolLoginRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultSchoolLoginRepo_Factory implements Factory<DefaultSchoolLoginRepo> {
    // Declared in the same order as the constructor parameters; none is called before get.
    private final Provider<APIManager> apiManagerProvider;
    private final Provider<LoginStatus> loginStatusProvider;
    private final Provider<SmsCodeRequestHub> smsCodeRequestHubProvider;
    private final Provider<AccountSession> accountProvider;

  private DefaultSchoolLoginRepo_Factory(Provider<APIManager> apiManagerProvider,
      Provider<LoginStatus> loginStatusProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider,
      Provider<AccountSession> accountProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.loginStatusProvider = loginStatusProvider;
    this.smsCodeRequestHubProvider = smsCodeRequestHubProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public DefaultSchoolLoginRepo get() {
    // Left-to-right evaluation queries the API manager provider first and the account provider
    // last; if one throws, no repo is built.
    return newInstance(apiManagerProvider.get(), loginStatusProvider.get(), smsCodeRequestHubProvider.get(), accountProvider.get());
  }

  public static DefaultSchoolLoginRepo_Factory create(Provider<APIManager> apiManagerProvider,
      Provider<LoginStatus> loginStatusProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider,
      Provider<AccountSession> accountProvider) {
    return new DefaultSchoolLoginRepo_Factory(apiManagerProvider, loginStatusProvider, smsCodeRequestHubProvider, accountProvider);
  }

  // Direct build path for callers holding all four instances.
  public static DefaultSchoolLoginRepo newInstance(APIManager apiManager, LoginStatus loginStatus,
      SmsCodeRequestHub smsCodeRequestHub, AccountSession account) {
    return new DefaultSchoolLoginRepo(apiManager, loginStatus, smsCodeRequestHub, account);
  }
}
