/*
 * Supplies SmsCodeRequestHub objects to Dagger, which need no dependencies, so one shared factory
 * instance serves every caller of create().
 */
package cn.melrilia.android.data.common;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SmsCodeRequestHub_Factory implements Factory<SmsCodeRequestHub> {
  @Override
  public SmsCodeRequestHub get() {
    return newInstance();
  }

  public static SmsCodeRequestHub_Factory create() {
    // The holder class is initialised on first access, so the shared factory is created lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static SmsCodeRequestHub newInstance() {
    return new SmsCodeRequestHub();
  }

  private static final class InstanceHolder {
    static final SmsCodeRequestHub_Factory INSTANCE = new SmsCodeRequestHub_Factory();
  }
}
