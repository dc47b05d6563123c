/*
 * Dagger factory for IndexViewModel. create() captures providers for page settings, the community
 * login repository and the login status. get() resolves all three and passes them to newInstance,
 * which calls the constructor.
 */
package cn.melrilia.android.features.index;

import cn.melrilia.android.config.setting.base.PageSettings;
import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.repo.base.CommunityLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IndexViewModel_Factory implements Factory<IndexViewModel> {
  private final Provider<PageSettings> pageSettingsProvider;

  private final Provider<CommunityLoginRepo> communityLoginProvider;

  private final Provider<LoginStatus> loginStatusProvider;

  /**
   * Private, so instances come only from create().
   */
  private IndexViewModel_Factory(Provider<PageSettings> pageSettingsProvider,
      Provider<CommunityLoginRepo> communityLoginProvider,
      Provider<LoginStatus> loginStatusProvider) {
    this.pageSettingsProvider = pageSettingsProvider;
    this.communityLoginProvider = communityLoginProvider;
    this.loginStatusProvider = loginStatusProvider;
  }

  @Override
  public IndexViewModel get() {
    // The providers are read in constructor argument order on every call, so each get() returns a
    // new view model.
    return newInstance(pageSettingsProvider.get(), communityLoginProvider.get(), loginStatusProvider.get());
  }

  public static IndexViewModel_Factory create(Provider<PageSettings> pageSettingsProvider,
      Provider<CommunityLoginRepo> communityLoginProvider,
      Provider<LoginStatus> loginStatusProvider) {
    return new IndexViewModel_Factory(pageSettingsProvider, communityLoginProvider, loginStatusProvider);
  }

  /**
   * Builds the view model from values that are already resolved, skipping the providers; get()
   * also goes through this method.
   */
  public static IndexViewModel newInstance(PageSettings pageSettings,
      CommunityLoginRepo communityLoginRepo, LoginStatus loginStatus) {
    return new IndexViewModel(pageSettings, communityLoginRepo, loginStatus);
  }
}
