/*
 * Backs the account settings. Login state comes straight from the LoginStatus and
 * CommunityLoginRepo flows, and the BIT101 profile is loaded into userInfoState. Each profile edit
 * goes through update, which records its outcome in updateState and, on success, reads the profile
 * again and publishes it, so the shown nickname, motto or avatar follows the server. Logout is
 * launched in viewModelScope and has no result state.
 */
package cn.melrilia.android.features.setting.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.data.repo.base.UploadRepo
import cn.melrilia.android.data.repo.base.UserRepo
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 账号：学校与 BIT101 的登录状态、退出登录，以及 BIT101 资料（头像、昵称、签名）。 */
@HiltViewModel
class AccountViewModel @Inject constructor(
    private val userRepo: UserRepo,
    communityLoginRepo: CommunityLoginRepo,
    private val loginRepo: SchoolLoginRepo,
    private val uploadRepo: UploadRepo,
    loginStatus: LoginStatus
) : ViewModel() {
    val sidFlow = loginStatus.sid.flow
    val schoolConnectedFlow = loginStatus.schoolConnected.flow
    val communityStateFlow = communityLoginRepo.state

    private val _userInfoState = MutableStateFlow<SimpleErrorDataState<GetUserInfoDataModel.Response>?>(null)
    val userInfoState = _userInfoState.asStateFlow()

    /** 资料修改的结果；成功后重新读取资料。 */
    private val _updateState = MutableStateFlow<SimpleErrorDataState<Unit>?>(null)
    val updateState = _updateState.asStateFlow()

    fun loadUserInfo() {
        withSimpleErrorDataState(_userInfoState) { userRepo.getUserInfo() }
    }

    /**
     * Each setter passes only the one changed field, by name, to updateUserInfo.
     */
    fun setNickname(nickname: String) = update { userRepo.updateUserInfo(nickname = nickname) }

    fun setMotto(motto: String) = update { userRepo.updateUserInfo(motto = motto) }

    /** 上传 [uri] 处的图片并设为头像。 */
    fun setAvatar(uri: Uri) = update { userRepo.updateUserInfo(avatarMid = uploadRepo.uploadImage(uri).mid) }

    /**
     * block runs first, so a failed edit throws before the re-read and userInfoState keeps its old
     * value. The fresh profile is written as Success only when both calls succeed.
     */
    private fun update(block: suspend () -> Unit) {
        withSimpleErrorDataState(_updateState) {
            block()
            _userInfoState.value = SimpleErrorDataState.Success(userRepo.getUserInfo())
        }
    }

    fun logout() {
        viewModelScope.launch { loginRepo.logout() }
    }
}
