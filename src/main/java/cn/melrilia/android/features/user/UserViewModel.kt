/*
 * Loads one user's profile and posters and carries out follow and hide on that user. refresh
 * stores the uid that the posters PagedList reads on each fetch, then launches the profile load
 * and restarts the posters together. Profile results land in userInfoState as Success or Fail.
 * Actions go through act, which reports Loading, Success or Fail in actionState and reloads the
 * profile so that the following and hidden flags update. The unread-message count is fetched only
 * when the profile is one's own.
 */
package cn.melrilia.android.features.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.data.repo.base.MessageRepo
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.data.repo.base.UserRepo
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.api.model.http.bit101.GetPostersDataModel
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A user's page: profile, follow and hide, the user's posters; on one's own page the unread-message count. */
@HiltViewModel
class UserViewModel @Inject constructor(
    private val userRepo: UserRepo,
    private val posterRepo: PosterRepo,
    private val messageRepo: MessageRepo,
    gallerySettings: GallerySettings,
) : ViewModel() {
    /**
     * Starts at 0 and is set by refresh before posters.refresh, so the first page fetch already
     * uses the new uid.
     */
    private var uid = 0L

    private val _userInfoState = MutableStateFlow<SimpleDataState<GetUserInfoDataModel.Response>>(SimpleDataState.Loading)
    val userInfoState: StateFlow<SimpleDataState<GetUserInfoDataModel.Response>> = _userInfoState.asStateFlow()

    private val _messageCount = MutableStateFlow(0)
    val messageCount: StateFlow<Int> = _messageCount.asStateFlow()

    /** State of the last follow or hide. */
    private val _actionState = MutableStateFlow<SimpleState?>(null)
    val actionState: StateFlow<SimpleState?> = _actionState.asStateFlow()

    val posters = PagedList<GetPostersDataModel.ResponseItem>(viewModelScope) { page -> posterRepo.getUserPosters(uid, page) }

    fun refresh(uid: Long) {
        this.uid = uid
        // The previous state stays in place until the new profile or Fail replaces it; it is not
        // reset to Loading first.
        viewModelScope.launch {
            _userInfoState.value = try {
                loadUserInfo()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SimpleDataState.Fail
            }
        }
        posters.refresh()
    }

    /** Follows the shown user, or unfollows when followed. */
    fun follow() = act { if (it.following) userRepo.unfollow(it.user.id.toLong()) else userRepo.follow(it.user.id.toLong()) }

    /** Hides the shown user's posters, or shows them again when hidden. */
    fun hide() = act { if (it.hidden) userRepo.unhide(it.user.id.toLong()) else userRepo.hide(it.user.id.toLong()) }

    private suspend fun loadUserInfo(): SimpleDataState<GetUserInfoDataModel.Response> {
        val info = userRepo.getUserInfo(uid)
        // If the unread-count request throws, the whole load fails, even though the profile itself
        // arrived.
        if (info.own) _messageCount.value = messageRepo.getUnreadMessageCount()
        return SimpleDataState.Success(info)
    }

    private fun act(block: suspend (GetUserInfoDataModel.Response) -> Unit) {
        // Does nothing until a profile has loaded. Loading is set before the launch, so the page
        // disables the buttons at once.
        val info = (_userInfoState.value as? SimpleDataState.Success)?.data ?: return
        _actionState.value = SimpleState.Loading
        viewModelScope.launch {
            _actionState.value = try {
                // block acts on the snapshot taken above: with following true, follow() unfollows,
                // and the reload then flips the flag shown.
                block(info)
                _userInfoState.value = loadUserInfo()
                SimpleState.Success
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SimpleState.Fail
            }
        }
    }
}
