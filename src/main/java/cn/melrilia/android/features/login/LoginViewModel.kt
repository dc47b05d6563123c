/*
 * Runs the login screen's sign-in flow. A call either signs in to the community service alone, or
 * signs in to the school first and then tries the community login with the same credentials.
 * Progress and the final message go to loginState. The school result is published as soon as it
 * arrives, so enterCampus can skip a community step that is still pending.
 */
package cn.melrilia.android.features.login

import androidx.lifecycle.ViewModel
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.android.data.repo.base.SchoolConnectionResult
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.successMessage
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class LoginViewModel @Inject constructor(
    loginStatus: LoginStatus,
    private val school: SchoolLoginRepo,
    private val community: CommunityLoginRepo,
    private val smsCodeRequestHub: SmsCodeRequestHub
) : ViewModel() {

    val sid: Flow<String> = loginStatus.sid.flow

    private val _loginState = MutableStateFlow<SimpleErrorDataState<String>?>(null)
    val loginState: StateFlow<SimpleErrorDataState<String>?> = _loginState.asStateFlow()

    private val _schoolResult = MutableStateFlow<SchoolConnectionResult?>(null)
    val schoolResult: StateFlow<SchoolConnectionResult?> = _schoolResult.asStateFlow()

    /**
     * Holds the running login so enterCampus can cancel it. Only the latest call is tracked.
     */
    private var loginJob: Job? = null

    fun login(
        username: String,
        password: String,
        communityOnly: Boolean,
        schoolIdentity: Boolean = false
    ) {
        // If the helper returns null, the earlier job reference is kept rather than cleared.
        loginJob = withSimpleErrorDataState(_loginState) {
            // Cleared first so enterCampus cannot act on a school result left over from a previous
            // attempt.
            _schoolResult.value = null
            if (communityOnly) {
                if (schoolIdentity) {
                    community.loginWithSchool(username, password)
                } else {
                    community.login(username, password)
                }
                return@withSimpleErrorDataState "BIT101 登录成功"
            }

            // The hub's handler is passed so the school login can request an SMS code partway
            // through.
            val result = school.login(
                username,
                password,
                smsCodeRequestHub.createSmsCodeHandler()
            )
            var message = result.successMessage()
            // Set before the community step, so enterCampus can see it while that step is still
            // running.
            _schoolResult.value = result
            // A LoginException from the community step does not fail the login, because the school
            // sign-in has already succeeded.
            try {
                community.loginWithSchool(username, password, force = false)
            } catch (error: LoginException) {
                // The fallback text replaces the message only when there is no teaching-center
                // warning, so a warning message wins.
                if (result.teachingCenterWarning == null) {
                    message = "校园登录成功，BIT101 可稍后登录"
                }
                return@withSimpleErrorDataState message
            }
            // With no warning this is plain success text; otherwise it is the school message
            // carrying the warning.
            if (result.teachingCenterWarning == null) "登录成功" else message
        } ?: loginJob
    }

    fun enterCampus(): Boolean {
        // Both conditions together mean the school login is done but the community login is still
        // in flight.
        return if (_schoolResult.value != null && _loginState.value is SimpleErrorDataState.Loading) {
            loginJob?.cancel()
            _loginState.value = null
            true
        } else {
            false
        }
    }

    fun clearResult() {
        // An in-flight Loading state is never cleared here.
        if (_loginState.value !is SimpleErrorDataState.Loading) {
            _loginState.value = null
        }
    }
}
