/*
 * View model shared across the main screen. It exposes the version-check settings as flows and
 * writes the last version on viewModelScope. It starts school logout on viewModelScope and gives
 * the community auto-login as a suspend call, so the caller's scope decides how long it runs.
 */
package cn.melrilia.android.features

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.AboutSettings
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.features.common.helper.ImageDownloader
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val communityLoginRepo: CommunityLoginRepo,
    private val loginRepo: SchoolLoginRepo,
    private val aboutSettings: AboutSettings,
    val smsCodeRequestHub: SmsCodeRequestHub,
) : ViewModel() {
    val lastVersionFlow: Flow<Long> = aboutSettings.lastVersion.flow

    val autoDetectUpgradeFlow: Flow<Boolean> = aboutSettings.autoDetectUpgrade.flow

    val imageDownloader = ImageDownloader()

    /**
     * Fire-and-forget; the write is cancelled if the view model is cleared first.
     */
    fun setLastVersion(version: Long) {
        viewModelScope.launch { aboutSettings.lastVersion.set(version) }
    }

    fun logout() {
        viewModelScope.launch { loginRepo.logout() }
    }

    /**
     * Runs in the caller's coroutine rather than viewModelScope, so stopping the caller stops the
     * keep-alive.
     */
    internal suspend fun keepCommunityAlive() = communityLoginRepo.autoLogin()
}

/** What runs while the app is started: the community session's keep-alive. */
internal suspend fun collectWhileStarted(mainViewModel: MainViewModel) = mainViewModel.keepCommunityAlive()
