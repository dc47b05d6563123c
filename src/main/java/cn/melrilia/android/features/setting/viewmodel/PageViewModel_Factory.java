/*
 * Builds PageViewModel objects for the Dagger graph from a single page settings provider. Each
 * get() takes a value from that provider and passes it to newInstance().
 */
package cn.melrilia.android.features.setting.viewmodel;

import cn.melrilia.android.config.setting.base.PageSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PageViewModel_Factory implements Factory<PageViewModel> {
  private final Provider<PageSettings> pageSettingsProvider;

  private PageViewModel_Factory(Provider<PageSettings> pageSettingsProvider) {
    this.pageSettingsProvider = pageSettingsProvider;
  }

  @Override
  public PageViewModel get() {
    // The provider is asked on every call, so each get() yields a new PageViewModel.
    return newInstance(pageSettingsProvider.get());
  }

  public static PageViewModel_Factory create(Provider<PageSettings> pageSettingsProvider) {
    return new PageViewModel_Factory(pageSettingsProvider);
  }

  public static PageViewModel newInstance(PageSettings pageSettings) {
    return new PageViewModel(pageSettings);
  }
}
