/*
 * Supplies Preferences objects to Dagger from an Android Context: create() stores the Context
 * provider, and each get() pulls a Context and passes it to newInstance().
 */
package cn.melrilia.android.config.datastore.basic;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Preferences_Factory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;

  private Preferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Preferences get() {
    // The Context is fetched again on each call, so one factory can yield several Preferences
    // instances.
    return newInstance(contextProvider.get());
  }

  public static Preferences_Factory create(Provider<Context> contextProvider) {
    return new Preferences_Factory(contextProvider);
  }

  public static Preferences newInstance(Context context) {
    return new Preferences(context);
  }
}
