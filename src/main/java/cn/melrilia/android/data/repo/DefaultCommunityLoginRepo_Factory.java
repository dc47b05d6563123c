/*
 * Builds DefaultCommunityLoginRepo objects from five dependencies: an APIManager, login status,
 * account session, session clock and network status. create only stores the five providers. Each
 * get resolves every one of them and hands the results, in that order, to the repo's constructor
 * through newInstance. Unlike the API manager factory, this one resolves its dependencies eagerly
 * at get time instead of passing a provider on.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.net.NetworkStatus;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultCommunityLoginRepo} 工厂类。
 *
 * <p>依赖关系：
 * <ul>
 *   <li>{@link APIManager} - API 管理
 *   <li>{@link LoginStatus} - 登录状态
 *   <li>{@link AccountSession} - 账号会话
 *   <li>{@link SessionClock} - 会话时钟
 *   <li>{@link NetworkStatus} - 网络状态
 * </ul>
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultCommunityLoginRepo_Factory implements Factory<DefaultCommunityLoginRepo> {
    // Held unresolved, so a provider failure surfaces only when get runs, not when the factory is
    // created.
    private final Provider<APIManager> apiManagerProvider;
    private final Provider<LoginStatus> statusProvider;
    private final Provider<AccountSession> accountProvider;
    private final Provider<SessionClock> clockProvider;
    private final Provider<NetworkStatus> networkProvider;

  private DefaultCommunityLoginRepo_Factory(Provider<APIManager> apiManagerProvider,
      Provider<LoginStatus> statusProvider, Provider<AccountSession> accountProvider,
      Provider<SessionClock> clockProvider, Provider<NetworkStatus> networkProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.statusProvider = statusProvider;
    this.accountProvider = accountProvider;
    this.clockProvider = clockProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public DefaultCommunityLoginRepo get() {
    // Each call resolves all five providers in argument order and returns a new repo; a failing
    // provider stops construction before the repo exists.
    return newInstance(apiManagerProvider.get(), statusProvider.get(), accountProvider.get(), clockProvider.get(), networkProvider.get());
  }

  public static DefaultCommunityLoginRepo_Factory create(Provider<APIManager> apiManagerProvider,
      Provider<LoginStatus> statusProvider, Provider<AccountSession> accountProvider,
      Provider<SessionClock> clockProvider, Provider<NetworkStatus> networkProvider) {
    return new DefaultCommunityLoginRepo_Factory(apiManagerProvider, statusProvider, accountProvider, clockProvider, networkProvider);
  }

  public static DefaultCommunityLoginRepo newInstance(APIManager apiManager, LoginStatus status,
      AccountSession account, SessionClock clock, NetworkStatus network) {
    return new DefaultCommunityLoginRepo(apiManager, status, account, clock, network);
  }
}
