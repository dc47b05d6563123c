package cn.melrilia.android.config.user;

import dagger.Module;

/**
 * A Dagger module whose only role is to include UserModule's bindings.
 */
@Module(
  includes = {
    cn.melrilia.android.config.user.UserModule.class
  }
)
public final class HiltWrapper_UserModule {}
