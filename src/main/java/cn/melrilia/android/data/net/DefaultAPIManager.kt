package cn.melrilia.android.data.net

import android.util.Log
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.api.Bit101Api
import cn.melrilia.api.helper.Logger
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.OkHttpClient

private val androidLogger = object : Logger {
    override fun err(tag: String?, msg: String) { Log.e(tag, msg) }
    override fun warn(tag: String?, msg: String) { Log.w(tag, msg) }
    override fun info(tag: String?, msg: String) { Log.i(tag, msg) }
    override fun debug(tag: String?, msg: String) { Log.d(tag, msg) }
}

/**
 * Holds the one [Bit101Api]; every community call carries the token through
 * [Bit101AuthInterceptor]. The school services take the route on each call, so [switch] stores it.
 */
@Singleton
class DefaultAPIManager @Inject constructor(
    private val loginStatus: LoginStatus,
    loginRepo: Provider<CommunityLoginRepo>,
) : APIManager {
    override val api = Bit101Api(
        OkHttpClient.Builder().addInterceptor(Bit101AuthInterceptor(loginStatus, loginRepo)).build(),
        androidLogger,
    )

    override suspend fun switch(webVpn: Boolean) = loginStatus.webVpn.set(webVpn)
}
