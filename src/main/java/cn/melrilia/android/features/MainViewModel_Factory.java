/*
 * Dagger factory for MainViewModel. create() stores four providers: two login repositories, the
 * about settings and the SMS code request hub. Each get() pulls one value from each provider and
 * passes them to newInstance, which calls the constructor.
 */
package cn.melrilia.android.features;

import cn.melrilia.android.config.setting.base.AboutSettings;
import cn.melrilia.android.data.common.SmsCodeRequestHub;
import cn.melrilia.android.data.repo.base.CommunityLoginRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<CommunityLoginRepo> communityLoginProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  private final Provider<AboutSettings> aboutSettingsProvider;

  private final Provider<SmsCodeRequestHub> smsCodeRequestHubProvider;

  private MainViewModel_Factory(Provider<CommunityLoginRepo> communityLoginProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<AboutSettings> aboutSettingsProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    this.communityLoginProvider = communityLoginProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.aboutSettingsProvider = aboutSettingsProvider;
    this.smsCodeRequestHubProvider = smsCodeRequestHubProvider;
  }

  @Override
  public MainViewModel get() {
    // The providers are read in constructor parameter order, and all four are queried again on
    // every call. Whether dependencies are shared therefore depends on each provider, while the
    // view model itself is always new.
    return newInstance(communityLoginProvider.get(), loginRepoProvider.get(), aboutSettingsProvider.get(), smsCodeRequestHubProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<CommunityLoginRepo> communityLoginProvider,
      Provider<SchoolLoginRepo> loginRepoProvider,
      Provider<AboutSettings> aboutSettingsProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider) {
    return new MainViewModel_Factory(communityLoginProvider, loginRepoProvider, aboutSettingsProvider, smsCodeRequestHubProvider);
  }

  /**
   * Builds the view model from values that are already resolved, without touching any provider;
   * get() also goes through this method.
   */
  public static MainViewModel newInstance(CommunityLoginRepo communityLoginRepo,
      SchoolLoginRepo loginRepo, AboutSettings aboutSettings, SmsCodeRequestHub smsCodeRequestHub) {
    return new MainViewModel(communityLoginRepo, loginRepo, aboutSettings, smsCodeRequestHub);
  }
}
