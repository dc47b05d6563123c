/*
 * Builds LoginViewModel instances from four providers: a login status, school and community login
 * repositories, and an SMS code request hub. create wraps the providers in a factory, and each get
 * call asks every provider once and returns a new view model. newInstance performs the constructor
 * call directly when the dependencies are already in hand.
 */
package cn.melrilia.android.features.login;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.common.SmsCodeRequestHub;
import cn.melrilia.android.data.repo.base.CommunityLoginRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  // The providers themselves are kept rather than their values, so each dependency is resolved
  // again on every get call instead of once when the factory is built.
  private final Provider<LoginStatus> statusProvider;

  private final Provider<SchoolLoginRepo> schoolProvider;

  private final Provider<CommunityLoginRepo> communityProvider;

  private final Provider<SmsCodeRequestHub> smsCodeRequestHubProvider;

  // Private, so factories come only from create.
  private LoginViewModel_Factory(Provider<LoginStatus> statusProvider,
      Provider<SchoolLoginRepo> schoolProvider, Provider<CommunityLoginRepo> communityProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    this.statusProvider = statusProvider;
    this.schoolProvider = schoolProvider;
    this.communityProvider = communityProvider;
    this.smsCodeRequestHubProvider = smsCodeRequestHubProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are called left to right in constructor parameter order, status first and the SMS
    // hub last.
    return newInstance(statusProvider.get(), schoolProvider.get(), communityProvider.get(), smsCodeRequestHubProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginStatus> statusProvider,
      Provider<SchoolLoginRepo> schoolProvider, Provider<CommunityLoginRepo> communityProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    return new LoginViewModel_Factory(statusProvider, schoolProvider, communityProvider, smsCodeRequestHubProvider);
  }

  public static LoginViewModel newInstance(LoginStatus status, SchoolLoginRepo school,
      CommunityLoginRepo community, SmsCodeRequestHub smsCodeRequestHub) {
    return new LoginViewModel(status, school, community, smsCodeRequestHub);
  }
}
