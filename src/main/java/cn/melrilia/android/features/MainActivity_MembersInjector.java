/*
 * Sets MainActivity's themeSettings field from a provider. create() wraps the provider, and
 * injectMembers() fetches one ThemeSettings and assigns it through the static injectThemeSettings.
 */
package cn.melrilia.android.features;

import cn.melrilia.android.config.setting.base.ThemeSettings;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ThemeSettings> themeSettingsProvider;

  private MainActivity_MembersInjector(Provider<ThemeSettings> themeSettingsProvider) {
    this.themeSettingsProvider = themeSettingsProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get() is called once per injection, so each activity gets whatever instance the provider
    // yields at that moment.
    injectThemeSettings(instance, themeSettingsProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<ThemeSettings> themeSettingsProvider) {
    return new MainActivity_MembersInjector(themeSettingsProvider);
  }

  public static void injectThemeSettings(MainActivity instance, ThemeSettings themeSettings) {
    instance.themeSettings = themeSettings;
  }
}
