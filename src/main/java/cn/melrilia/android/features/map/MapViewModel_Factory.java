/*
 * Builds MapViewModel instances from a Context and MapSettings supplied by two providers. get
 * resolves both providers on each call and hands them to newInstance, which calls the constructor.
 * The constructor is private, so create is the only way to get a factory.
 */
package cn.melrilia.android.features.map;

import android.content.Context;

import cn.melrilia.android.config.setting.base.MapSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MapSettings> mapSettingsProvider;

  private MapViewModel_Factory(Provider<Context> contextProvider,
      Provider<MapSettings> mapSettingsProvider) {
    this.contextProvider = contextProvider;
    this.mapSettingsProvider = mapSettingsProvider;
  }

  @Override
  public MapViewModel get() {
    // The Context is fetched before the map settings, and each call returns a new view model.
    return newInstance(contextProvider.get(), mapSettingsProvider.get());
  }

  public static MapViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MapSettings> mapSettingsProvider) {
    return new MapViewModel_Factory(contextProvider, mapSettingsProvider);
  }

  public static MapViewModel newInstance(Context context, MapSettings mapSettings) {
    return new MapViewModel(context, mapSettings);
  }
}
