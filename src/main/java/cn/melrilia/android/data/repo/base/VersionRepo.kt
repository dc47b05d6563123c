/*
 * Declares the one call that fetches app version information.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.http.app.GetVersionDataModel

interface VersionRepo {
    suspend fun getVersionInfo(): GetVersionDataModel.Response
}
