/*
 * Builds DefaultDDLScheduleRepo objects from six dependencies: the app database, an APIManager,
 * login status, an SMS code request hub, DDL settings and an AccountSession. create stores the
 * providers untouched. Each get resolves all six in that order and passes them to the repo
 * constructor through newInstance. The factory keeps no built repo, so every get yields a new
 * instance.
 */
package cn.melrilia.android.data.repo;

import cn.melrilia.android.config.setting.base.DDLSettings;
import cn.melrilia.android.config.user.base.LoginStatus;
import cn.melrilia.android.data.common.SmsCodeRequestHub;
import cn.melrilia.android.data.database.BIT101Database;
import cn.melrilia.android.data.net.base.APIManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link DefaultDDLScheduleRepo} 工厂类。
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class DefaultDDLScheduleRepo_Factory implements Factory<DefaultDDLScheduleRepo> {
    // Six providers, one per constructor parameter, declared in the order get reads them.
    private final Provider<BIT101Database> databaseProvider;
    private final Provider<APIManager> apiManagerProvider;
    private final Provider<LoginStatus> loginStatusProvider;
    private final Provider<SmsCodeRequestHub> smsCodeRequestHubProvider;
    private final Provider<DDLSettings> settingsProvider;
    private final Provider<AccountSession> accountProvider;

  // Private; the public create method is the only way to build the factory.
  private DefaultDDLScheduleRepo_Factory(Provider<BIT101Database> databaseProvider,
      Provider<APIManager> apiManagerProvider, Provider<LoginStatus> loginStatusProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider,
      Provider<DDLSettings> settingsProvider, Provider<AccountSession> accountProvider) {
    this.databaseProvider = databaseProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.loginStatusProvider = loginStatusProvider;
    this.smsCodeRequestHubProvider = smsCodeRequestHubProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public DefaultDDLScheduleRepo get() {
    // Arguments are evaluated left to right, so the database provider is queried first and the
    // account provider last; a failure in any of them stops construction.
    return newInstance(databaseProvider.get(), apiManagerProvider.get(), loginStatusProvider.get(), smsCodeRequestHubProvider.get(), settingsProvider.get(), accountProvider.get());
  }

  public static DefaultDDLScheduleRepo_Factory create(Provider<BIT101Database> databaseProvider,
      Provider<APIManager> apiManagerProvider, Provider<LoginStatus> loginStatusProvider,
      Provider<SmsCodeRequestHub> smsCodeRequestHubProvider,
      Provider<DDLSettings> settingsProvider, Provider<AccountSession> accountProvider) {
    return new DefaultDDLScheduleRepo_Factory(databaseProvider, apiManagerProvider, loginStatusProvider, smsCodeRequestHubProvider, settingsProvider, accountProvider);
  }

  // Direct build path for callers that already hold all six instances.
  public static DefaultDDLScheduleRepo newInstance(BIT101Database database, APIManager apiManager,
      LoginStatus loginStatus, SmsCodeRequestHub smsCodeRequestHub, DDLSettings settings,
      AccountSession account) {
    return new DefaultDDLScheduleRepo(database, apiManager, loginStatus, smsCodeRequestHub, settings, account);
  }
}
