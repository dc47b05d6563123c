/*
 * Decides whether a newer version should be offered, using the server's version info and the
 * ignored version code kept in AboutSettings.
 */
package cn.melrilia.android.features.versions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.AboutSettings
import cn.melrilia.android.data.repo.base.VersionRepo
import cn.melrilia.api.model.http.app.GetVersionDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateDialogViewModel @Inject constructor(
    private val aboutSettings: AboutSettings,
    private val versionRepo: VersionRepo,
) : ViewModel() {
    private val _newVersion = MutableStateFlow<GetVersionDataModel.Response?>(null)

    /** The latest version when it is newer than [currentVersion] and not ignored; null otherwise. */
    val newVersion: StateFlow<GetVersionDataModel.Response?> = _newVersion.asStateFlow()

    fun check(currentVersion: Long) {
        viewModelScope.launch {
            // Any exception from the lookup ends the check without notice and leaves newVersion
            // null.
            val info = try { versionRepo.getVersionInfo() } catch (e: Exception) { return@launch }
            // A version is offered only when it is newer and not ignored. With current 40, server
            // 42 and ignored 42, nothing shows; server 43 is offered.
            if (info.versionCode > currentVersion && info.versionCode.toLong() != aboutSettings.ignoreVersion.get()) {
                _newVersion.value = info
            }
        }
    }

    fun ignore(version: GetVersionDataModel.Response) {
        _newVersion.value = null
        // The dialog closes at once, and the code is stored afterwards. Only one ignored code is
        // kept, so ignoring a later version replaces it.
        viewModelScope.launch { aboutSettings.ignoreVersion.set(version.versionCode.toLong()) }
    }

    fun dismiss() {
        // Only hides the dialog; nothing is stored, so the next check offers the same version
        // again.
        _newVersion.value = null
    }
}
