/*
 * Supplies the home screen with the bottom-bar pages derived from the stored page order, the
 * community login state, and whether a school account is set. It also offers a forced reconnect.
 * Labels and icons come from the two private PageShowOnNav extensions at the end.
 */
package cn.melrilia.android.features.index

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.PageSettings
import cn.melrilia.android.config.setting.base.PageShowOnNav
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.CommunityState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class IndexViewModel @Inject constructor(
    pageSettings: PageSettings,
    private val communityLoginRepo: CommunityLoginRepo,
    loginStatus: LoginStatus,
) : ViewModel() {
    /** The pages on the bottom bar, in the stored order, and the index of the schedule page (where the index opens) among them. */
    val indexScreenConfigFlow: Flow<IndexScreenConfig?> =
        pageSettings.pageOrder.flow.map { order ->
            val pages = order.map { IndexPage(it, it.label, it.icon) }
            // indexOfFirst gives -1 when Schedule is not in the order, and coerceAtLeast turns
            // that into 0, the first page. For the order Gallery, Schedule, Mine the index is 1.
            IndexScreenConfig(pages, pages.indexOfFirst { it.page == PageShowOnNav.Schedule }.coerceAtLeast(0))
        }

    /**
     * Passed straight through from the repo, so collectors see the repo's own state.
     */
    val communityState: Flow<CommunityState> = communityLoginRepo.state

    /** A school account is configured once a student id is stored. */
    val schoolConfigured: Flow<Boolean> = loginStatus.sid.flow.map { it.isNotBlank() }

    fun refresh() {
        // Launched in viewModelScope and not awaited; nothing is returned to the caller, and the
        // attempt ends if the view model is cleared.
        viewModelScope.launch { communityLoginRepo.ensureConnected(force = true) }
    }
}

/**
 * Both when blocks list every PageShowOnNav value with no else, so a new value will not compile
 * until it gets a label and an icon.
 */
private val PageShowOnNav.label
    get() = when (this) {
        PageShowOnNav.Schedule -> "日程"
        PageShowOnNav.Map -> "地图"
        PageShowOnNav.BIT101Web -> "网页"
        PageShowOnNav.Gallery -> "话廊"
        PageShowOnNav.Mine -> "我的"
    }

private val PageShowOnNav.icon
    get() = when (this) {
        PageShowOnNav.Schedule -> Icons.Outlined.CalendarMonth
        PageShowOnNav.Map -> Icons.Outlined.Map
        PageShowOnNav.BIT101Web -> Icons.Outlined.Language
        PageShowOnNav.Gallery -> Icons.Outlined.PhotoLibrary
        PageShowOnNav.Mine -> Icons.Outlined.Person
    }
