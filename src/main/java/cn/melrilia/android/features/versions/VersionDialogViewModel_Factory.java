/*
 * Builds VersionDialogViewModel instances for Dagger. create wraps a LoginStatus provider, and
 * each get reads from it and passes the result to newInstance, which calls the constructor.
 */
package cn.melrilia.android.features.versions;

import cn.melrilia.android.config.user.base.LoginStatus;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VersionDialogViewModel_Factory implements Factory<VersionDialogViewModel> {
  private final Provider<LoginStatus> loginStatusProvider;

  private VersionDialogViewModel_Factory(Provider<LoginStatus> loginStatusProvider) {
    this.loginStatusProvider = loginStatusProvider;
  }

  @Override
  public VersionDialogViewModel get() {
    // The login status is read fresh on each call, and a new view model is returned each time.
    return newInstance(loginStatusProvider.get());
  }

  public static VersionDialogViewModel_Factory create(
      Provider<LoginStatus> loginStatusProvider) {
    return new VersionDialogViewModel_Factory(loginStatusProvider);
  }

  public static VersionDialogViewModel newInstance(LoginStatus loginStatus) {
    return new VersionDialogViewModel(loginStatus);
  }
}
