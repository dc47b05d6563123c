/*
 * Builds ThemeViewModel instances for Dagger. create wraps a ThemeSettings provider, and each get
 * asks that provider for a settings object and passes it to newInstance, which calls the
 * constructor.
 */
package cn.melrilia.android.features.theme;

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
    // Each call makes a new ThemeViewModel. Whether the settings object is shared is decided by
    // the provider.
    return newInstance(themeSettingsProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<ThemeSettings> themeSettingsProvider) {
    return new ThemeViewModel_Factory(themeSettingsProvider);
  }

  public static ThemeViewModel newInstance(ThemeSettings themeSettings) {
    return new ThemeViewModel(themeSettings);
  }
}
