package cn.melrilia.android.features.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.data.repo.base.MessageRepo
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.data.repo.base.UserRepo
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The Mine page: the signed-in user's profile and unread-message count. */
@HiltViewModel
class MineViewModel @Inject constructor(
    private val userRepo: UserRepo,
    posterRepo: PosterRepo,
    private val messageRepo: MessageRepo,
) : ViewModel() {

    private val _userInfoState = MutableStateFlow<SimpleDataState<GetUserInfoDataModel.Response>>(SimpleDataState.Loading)
    val userInfoState: StateFlow<SimpleDataState<GetUserInfoDataModel.Response>> = _userInfoState.asStateFlow()

    private val _messageCount = MutableStateFlow(0)
    val messageCount: StateFlow<Int> = _messageCount.asStateFlow()

    /** Reads both again; the shown profile stays until the new one comes. */
    fun refresh() {
        viewModelScope.launch {
            try {
                _userInfoState.value = SimpleDataState.Success(userRepo.getUserInfo())
                _messageCount.value = messageRepo.getUnreadMessageCount()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _userInfoState.value = SimpleDataState.Fail
            }
        }
    }
}
