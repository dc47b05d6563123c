/*
 * Supplies the paged follower or following list of the signed-in user. A single PagedList switches
 * its source according to the type set in load.
 */
package cn.melrilia.android.features.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.data.repo.base.UserRepo
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.api.model.common.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The type of the follow list (NavDest.FollowList): the signed-in user's followers or followings. */
const val FOLLOWERS = 0
const val FOLLOWINGS = 1

@HiltViewModel
class MyFollowListViewModel @Inject constructor(
    private val userRepo: UserRepo,
    posterRepo: PosterRepo,
) : ViewModel() {
    /**
     * Read inside the page loader on every fetch, so it must be set before refresh; it starts as
     * FOLLOWERS.
     */
    private var type = FOLLOWERS

    val users = PagedList<User>(viewModelScope) { page ->
        if (type == FOLLOWERS) userRepo.getFollowers(page) else userRepo.getFollowings(page)
    }

    fun load(type: Int) {
        this.type = type
        users.refresh()
    }
}
