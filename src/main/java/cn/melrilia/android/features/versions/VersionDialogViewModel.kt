/*
 * Exposes the school connection state held by the injected LoginStatus as a Flow, so the version
 * dialog can collect it.
 */
package cn.melrilia.android.features.versions

import androidx.lifecycle.ViewModel
import cn.melrilia.android.config.user.base.LoginStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class VersionDialogViewModel @Inject constructor(
    private val loginStatus: LoginStatus
): ViewModel() {
    val statusFlow: Flow<Boolean> = loginStatus.schoolConnected.flow
}
