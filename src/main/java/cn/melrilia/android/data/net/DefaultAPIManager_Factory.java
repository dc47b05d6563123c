/*
 * Builds DefaultAPIManager objects for Dagger. create stores the two providers, and each get call
 * reads a LoginStatus from its provider. It then hands the CommunityLoginRepo provider itself, not
 * an instance, to the manager's constructor through newInstance.
 */
package cn.melrilia.android.data.net;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.repo.base.CommunityLoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * 默认 API 管理器工厂。
 *
 * <p>创建 {@link DefaultAPIManager} 及其依赖：
 * <ul>
 *   <li>{@link LoginStatus} - 用户登录状态
 *   <li>{@link CommunityLoginRepo} - 社区登录仓库（以 Provider 形式延迟注入）
 * </ul>
 *
 * @see DefaultAPIManager 默认 API 管理器
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultAPIManager_Factory implements Factory<DefaultAPIManager> {
    /** 登录状态 */
    private final Provider<LoginStatus> loginStatusProvider;

    /** 社区登录仓库 */
    private final Provider<CommunityLoginRepo> loginRepoProvider;

  private DefaultAPIManager_Factory(
      Provider<LoginStatus> loginStatusProvider,
      Provider<CommunityLoginRepo> loginRepoProvider) {
    this.loginStatusProvider = loginStatusProvider;
    this.loginRepoProvider = loginRepoProvider;
  }

  @Override
  public DefaultAPIManager get() {
    // The repo provider is passed unresolved, so this factory never asks for a CommunityLoginRepo;
    // the manager decides when, if ever, to call it.
    return newInstance(loginStatusProvider.get(), loginRepoProvider);
  }

  public static DefaultAPIManager_Factory create(
      Provider<LoginStatus> loginStatusProvider,
      Provider<CommunityLoginRepo> loginRepoProvider) {
    return new DefaultAPIManager_Factory(loginStatusProvider, loginRepoProvider);
  }

  // Accepts a javax.inject Provider; get passes its dagger.internal provider here directly.
  public static DefaultAPIManager newInstance(LoginStatus loginStatus,
      javax.inject.Provider<CommunityLoginRepo> loginRepoProvider) {
    return new DefaultAPIManager(loginStatus, loginRepoProvider);
  }
}
