/*
 * Builds ThemeViewModel objects for the Dagger graph from one theme settings provider. create()
 * wraps the provider, and each get() passes its current value to newInstance(), which runs the
 * constructor.
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.ThemeSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<ThemeSettings> themeSettingsProvider;

  private ThemeViewModel_Factory(Provider<ThemeSettings> themeSettingsProvider) {
    this.themeSettingsProvider = themeSettingsProvider;
  }

  @Override
  public ThemeViewModel get() {
    // The provider is queried on every call, so no ThemeViewModel is reused between calls.
    return newInstance(themeSettingsProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<ThemeSettings> themeSettingsProvider) {
    return new ThemeViewModel_Factory(themeSettingsProvider);
  }

  public static ThemeViewModel newInstance(ThemeSettings themeSettings) {
    return new ThemeViewModel(themeSettings);
  }
}
