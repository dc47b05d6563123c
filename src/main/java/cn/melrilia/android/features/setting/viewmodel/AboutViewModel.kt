/*
 * Backs the about settings. The auto-detect-upgrade switch is read from AboutSettings as a flow
 * and written in viewModelScope, while checkUpdate runs the version lookup through
 * withSimpleErrorDataState into _checkUpdateState. The screen reads checkUpdateState and calls
 * clearCheckUpdateState after acting on a result, which returns the state to null.
 */
package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.AboutSettings
import cn.melrilia.android.data.repo.base.VersionRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import cn.melrilia.api.model.http.app.GetVersionDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 关于：手动检查更新与启动时自动检查的开关。 */
@HiltViewModel
class AboutViewModel @Inject constructor(
    private val versionRepo: VersionRepo,
    private val aboutSettings: AboutSettings
) : ViewModel() {
    val autoDetectUpgradeFlow = aboutSettings.autoDetectUpgrade.flow

    fun setAutoDetectUpgrade(value: Boolean) {
        // The write is launched in viewModelScope, so this call returns before the value is
        // stored.
        viewModelScope.launch { aboutSettings.autoDetectUpgrade.set(value) }
    }

    /** 最近一次检查得到的版本信息；null 表示未检查或结果已处理。 */
    private val _checkUpdateState = MutableStateFlow<SimpleErrorDataState<GetVersionDataModel.Response>?>(null)
    val checkUpdateState = _checkUpdateState.asStateFlow()

    fun checkUpdate() {
        withSimpleErrorDataState(_checkUpdateState) { versionRepo.getVersionInfo() }
    }

    fun clearCheckUpdateState() {
        _checkUpdateState.value = null
    }
}
