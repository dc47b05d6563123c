/*
 * Builds LoginOrLogoutViewModel objects. create stores providers for login status, a LoginRepo and
 * the SMS code hub, and each get resolves all three and hands them to newInstance, which calls the
 * constructor. The view model receives the LoginRepo interface type, so whatever binding its
 * provider supplies is what it gets.
 */
package cn.melrilia.android.features.login;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.common.SmsCodeRequestHub;
import cn.melrilia.android.data.repo.base.LoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginOrLogoutViewModel_Factory implements Factory<LoginOrLogoutViewModel> {
  private final Provider<LoginStatus> loginStatusProvider;

  private final Provider<LoginRepo> loginRepoProvider;

  private final Provider<SmsCodeRequestHub> smsCodeRequestHubProvider;

  /**
   * Kept private so the only way to obtain this factory is create; holding providers rather than
   * values defers every lookup to get.
   */
  private LoginOrLogoutViewModel_Factory(Provider<LoginStatus> loginStatusProvider,
      Provider<LoginRepo> loginRepoProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    this.loginStatusProvider = loginStatusProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.smsCodeRequestHubProvider = smsCodeRequestHubProvider;
  }

  @Override
  public LoginOrLogoutViewModel get() {
    // Resolution order follows the constructor's parameter order; every call constructs a new view
    // model.
    return newInstance(loginStatusProvider.get(), loginRepoProvider.get(), smsCodeRequestHubProvider.get());
  }

  public static LoginOrLogoutViewModel_Factory create(Provider<LoginStatus> loginStatusProvider,
      Provider<LoginRepo> loginRepoProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    return new LoginOrLogoutViewModel_Factory(loginStatusProvider, loginRepoProvider, smsCodeRequestHubProvider);
  }

  public static LoginOrLogoutViewModel newInstance(LoginStatus loginStatus, LoginRepo loginRepo,
      SmsCodeRequestHub smsCodeRequestHub) {
    return new LoginOrLogoutViewModel(loginStatus, loginRepo, smsCodeRequestHub);
  }
}
