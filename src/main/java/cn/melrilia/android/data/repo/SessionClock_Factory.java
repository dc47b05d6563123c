/*
 * Dagger factory that builds a new SessionClock on each get() call, while create() returns one
 * shared factory instance kept in a nested holder class.
 */
package cn.melrilia.android.data.repo;

import dagger.internal.Factory;

public final class SessionClock_Factory implements Factory<SessionClock> {
  @Override
  public SessionClock get() {
    return newInstance();
  }

  public static SessionClock_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionClock newInstance() {
    return new SessionClock();
  }

  private static final class InstanceHolder {
    static final SessionClock_Factory INSTANCE = new SessionClock_Factory();
  }
}
