/*
 * Builds AccountViewModel objects from five providers: user repo, community login repo, school
 * login repo, upload repo and login status. The private constructor only stores the providers, and
 * create() is how callers get a factory. get() reads every provider and hands the values to
 * newInstance in the same order the constructor takes them. newInstance also lets a caller build
 * the view model from objects it already holds.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.repo.base.CommunityLoginRepo;
import cn.melrilia.android.data.repo.base.SchoolLoginRepo;
import cn.melrilia.android.data.repo.base.UploadRepo;
import cn.melrilia.android.data.repo.base.UserRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CommunityLoginRepo> communityLoginProvider;

  private final Provider<SchoolLoginRepo> loginRepoProvider;

  private final Provider<UploadRepo> uploadRepoProvider;

  private final Provider<LoginStatus> loginStatusProvider;

  private AccountViewModel_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CommunityLoginRepo> communityLoginProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<UploadRepo> uploadRepoProvider,
      Provider<LoginStatus> loginStatusProvider) {
    this.userRepoProvider = userRepoProvider;
    this.communityLoginProvider = communityLoginProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.uploadRepoProvider = uploadRepoProvider;
    this.loginStatusProvider = loginStatusProvider;
  }

  @Override
  public AccountViewModel get() {
    // The providers are read left to right, and all five are read on every call. A provider that
    // is not scoped gives each new view model its own instance.
    return newInstance(userRepoProvider.get(), communityLoginProvider.get(), loginRepoProvider.get(), uploadRepoProvider.get(), loginStatusProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<CommunityLoginRepo> communityLoginProvider,
      Provider<SchoolLoginRepo> loginRepoProvider, Provider<UploadRepo> uploadRepoProvider,
      Provider<LoginStatus> loginStatusProvider) {
    return new AccountViewModel_Factory(userRepoProvider, communityLoginProvider, loginRepoProvider, uploadRepoProvider, loginStatusProvider);
  }

  public static AccountViewModel newInstance(UserRepo userRepo,
      CommunityLoginRepo communityLoginRepo, SchoolLoginRepo loginRepo, UploadRepo uploadRepo,
      LoginStatus loginStatus) {
    // The argument order must match the AccountViewModel constructor: user repo, community login
    // repo, school login repo, upload repo, then login status.
    return new AccountViewModel(userRepo, communityLoginRepo, loginRepo, uploadRepo, loginStatus);
  }
}
