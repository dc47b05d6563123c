/*
 * Binds LoginStatus to DefaultLoginStatus as a singleton, so one cookie manager is shared.
 */
package cn.melrilia.android.config.user

import cn.melrilia.android.config.user.base.LoginStatus
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class UserModule {

    @Binds
    @Singleton
    abstract fun bindLoginStatus(loginStatus: DefaultLoginStatus): LoginStatus
}
