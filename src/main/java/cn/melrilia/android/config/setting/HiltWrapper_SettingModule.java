package cn.melrilia.android.config.setting;

import dagger.Module;

/**
 * A Dagger module whose only role is to include SettingModule's bindings.
 */
@Module(
  includes = {
    cn.melrilia.android.config.setting.SettingModule.class
  }
)
public final class HiltWrapper_SettingModule {}
