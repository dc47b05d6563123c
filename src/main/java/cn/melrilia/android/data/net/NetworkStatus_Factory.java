/*
 * Supplies NetworkStatus objects. create keeps a Context provider, and every get resolves the
 * Context and builds a new NetworkStatus via newInstance.
 */
package cn.melrilia.android.data.net;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * 网络状态工厂类。
 *
 * <p>使用 Dagger 创建 {@link NetworkStatus} 实例，
 * 注入 Context
 */
@SuppressWarnings({"unused", "RedundantSuppression", "nullness", "Convert2Diamond"})
public final class NetworkStatus_Factory implements Factory<NetworkStatus> {
    /** 上下文 */
    private final Provider<Context> contextProvider;

  // Private, so instances come only from create; no provider is called here.
  private NetworkStatus_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatus get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkStatus_Factory create(Provider<Context> contextProvider) {
    return new NetworkStatus_Factory(contextProvider);
  }

  // Lets a caller that already holds a Context build the status without a provider.
  public static NetworkStatus newInstance(Context context) {
    return new NetworkStatus(context);
  }
}
