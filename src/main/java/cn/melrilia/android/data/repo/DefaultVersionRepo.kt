package cn.melrilia.android.data.repo

import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.VersionRepo
import javax.inject.Inject

/**
 * Fetches app version information, reading the API from apiManager at call time.
 */
class DefaultVersionRepo @Inject constructor(
    private val apiManager: APIManager,
) : VersionRepo {
    override suspend fun getVersionInfo() = apiManager.api.version.getVersion()
}
