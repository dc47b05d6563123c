/*
 * Routes a user id to one of two pages: uid 0 shows MinePage, built on MineViewModel and
 * MineScreenContent, and any other uid shows UserPage, built on UserViewModel. UserPage reloads
 * the profile and posters whenever its uid changes. It lists a profile header followed by the
 * user's posters, with follow and hide for other users and message and settings buttons on one's
 * own page. Navigation, copying and image viewing all go through MainController.
 */
package cn.melrilia.android.features.user

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.gallery.PosterCard
import cn.melrilia.android.features.common.component.loadable.LoadableLazyColumn
import cn.melrilia.android.features.common.component.loadable.rememberLoadableLazyColumnState
import cn.melrilia.android.features.common.component.user.UserInfoContent
import cn.melrilia.android.features.common.component.user.UserInfoContentForMe
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.mine.MineScreenContent
import cn.melrilia.android.features.mine.MineViewModel

/** The user route: uidStr is the user's id. */
@Composable
fun UserScreen(mainController: MainController, uidStr: String) = UserScreen(mainController, uidStr.toLong())

/** uid 0 is the signed-in user (the Mine page); any other uid is that user's page. */
@Composable
fun UserScreen(mainController: MainController, uid: Long) {
    if (uid == 0L) MinePage(mainController) else UserPage(mainController, uid)
}

/** The messages button; its badge shows the unread count. */
@Composable
fun MessageButton(count: Int, onClick: () -> Unit) {
    // The badge appears only for a positive count: 3 shows a badge reading 3, while 0 shows the
    // plain button.
    BadgedBox(badge = { if (count > 0) Badge { Text("$count") } }) {
        IconButton(onClick = onClick, content = ComposableSingletonsUserScreen.messageIcon)
    }
}

/**
 * MinePage refreshes once on entry and forwards the view model's state to MineScreenContent. The
 * follower and following entries open FollowList routes.
 */
@Composable
private fun MinePage(mainController: MainController, viewModel: MineViewModel = hiltViewModel()) {
    LaunchedEffect(Unit) { viewModel.refresh() }
    val userInfoState by viewModel.userInfoState.collectAsState()
    val messageCount by viewModel.messageCount.collectAsState()
    // The posters entry does nothing until the profile is Success. It then navigates with the real
    // nonzero id, so the posters show on UserPage rather than on MinePage.
    MineScreenContent(
        mainController = mainController,
        messageCount = messageCount,
        userInfoState = userInfoState,
        onRefresh = viewModel::refresh,
        onOpenFollowerDialog = { mainController.navigate(NavDest.FollowList(FOLLOWERS)) },
        onOpenFollowingDialog = { mainController.navigate(NavDest.FollowList(FOLLOWINGS)) },
        // one's own posters are on one's user page
        onOpenPostersDialog = {
            (userInfoState as? SimpleDataState.Success)?.data?.let { mainController.navigate(NavDest.User(it.user.id.toLong())) }
        },
        onOpenMessagePage = { mainController.navigate(NavDest.Message) },
    )
}

/**
 * UserPage derives data from the profile state, reports failed actions by snackbar, and shows a
 * header item followed by the poster list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UserPage(mainController: MainController, uid: Long, viewModel: UserViewModel = hiltViewModel()) {
    // Keyed on uid, so opening another user in the same composition reloads both the profile and
    // the posters.
    LaunchedEffect(uid) { viewModel.refresh(uid) }
    val userInfoState by viewModel.userInfoState.collectAsState()
    val messageCount by viewModel.messageCount.collectAsState()
    val actionState by viewModel.actionState.collectAsState()
    val posters by viewModel.posters.items.collectAsState()
    val refreshState by viewModel.posters.refreshState.collectAsState()
    val loadState by viewModel.posters.loadState.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    // data is null while loading or after a failure. The own-page buttons then stay hidden, and
    // the header falls through to the later branches.
    val data = (userInfoState as? SimpleDataState.Success)?.data

    // Each action moves actionState to Loading before its result arrives. Two failures in a row
    // therefore still change the key and show the snackbar twice.
    LaunchedEffect(actionState) { if (actionState == SimpleState.Fail) mainController.snackbar("操作失败") }

    Scaffold(topBar = {
        TopAppBar(title = {}, navigationIcon = {
            IconButton(onClick = { mainController.navController.popBackStack() }, content = ComposableSingletonsUserScreen.backIcon)
        }, actions = {
            IconButton(onClick = { viewModel.refresh(uid) }, content = ComposableSingletonsUserScreen.refreshIcon)
            if (data?.own == true) {
                // The message and settings buttons exist only on one's own page, which is also the
                // only case where the unread count is fetched.
                MessageButton(messageCount) { mainController.navigate(NavDest.Message) }
                IconButton(onClick = { mainController.navigate(NavDest.Setting()) }, content = ComposableSingletonsUserScreen.settingsIcon)
            }
        })
    }) { padding ->
        LoadableLazyColumn(
            state = rememberLoadableLazyColumnState(),
            refreshing = refreshState == SimpleState.Loading,
            onRefresh = { viewModel.refresh(uid) },
            loading = loadState == SimpleState.Loading,
            onLoadMore = viewModel.posters::loadMore,
            modifier = Modifier.padding(padding),
        ) {
            // The profile header is the first list item, so it scrolls with the posters and is
            // reloaded by the same pull.
            item {
                Box(Modifier.padding(12.dp)) {
                    // These callbacks are shared by both header variants.
                    val openPoster = { id: Long -> mainController.navigate(NavDest.Poster(id)) }
                    val openUser = { id: Long -> mainController.navigate(NavDest.User(id)) }
                    val openWeb = { url: String -> mainController.navigate(NavDest.Web(url)) }
                    val copy = { text: String -> mainController.copyText(clipboardManager, text) }
                    when {
                        // One's own header links to the follow lists instead of offering follow
                        // and hide.
                        data?.own == true -> UserInfoContentForMe(
                            data = data,
                            onOpenFollowerDialog = { mainController.navigate(NavDest.FollowList(FOLLOWERS)) },
                            onOpenFollowingDialog = { mainController.navigate(NavDest.FollowList(FOLLOWINGS)) },
                            onShowImage = mainController::showImage,
                            onCopyText = copy,
                            onOpenPoster = openPoster,
                            onOpenUser = openUser,
                            onOpenUrlInternal = openWeb,
                        )
                        // While an action is Loading both buttons are disabled, so a second tap
                        // can't start another request before the profile reloads.
                        data != null -> UserInfoContent(
                            data = data,
                            hidden = data.hidden,
                            followDisabled = actionState == SimpleState.Loading,
                            hideDisabled = actionState == SimpleState.Loading,
                            onFollow = viewModel::follow,
                            onHide = viewModel::hide,
                            onShowImage = mainController::showImage,
                            onCopyText = copy,
                            onOpenPoster = openPoster,
                            onOpenUser = openUser,
                            onOpenUrlInternal = openWeb,
                        )
                        // Only Fail shows text. During Loading the header box stays empty, because
                        // the when has no else branch.
                        userInfoState == SimpleDataState.Fail -> Text("加载失败")
                    }
                }
            }
            // Posters are keyed by id. Tapping a card opens that poster, and its images open in
            // the image viewer.
            items(posters, key = { it.id }) { poster ->
                PosterCard(
                    data = poster,
                    onOpenPoster = { mainController.navigate(NavDest.Poster(poster.id.toLong())) },
                    onOpenImages = mainController::showImages,
                )
            }
        }
    }
}
