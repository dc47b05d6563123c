/*
 * Shows the signed-in user's followers or followings as a pageable list of UserItem rows. The type
 * chosen by the route is passed to MyFollowListViewModel.load, and after that the screen only
 * collects the paged list's items, refresh state and load state. Pull-to-refresh reloads through
 * load, reaching the end of the list calls loadMore, and tapping a row opens that user's page.
 */
package cn.melrilia.android.features.user

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.Avatar
import cn.melrilia.android.features.common.component.loadable.LoadableLazyColumn
import cn.melrilia.android.features.common.component.loadable.rememberLoadableLazyColumnState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.api.model.common.User

/** One row of a list of users: avatar, nickname and a line of text. */
@Composable
fun UserItem(user: User, text: String, onClick: () -> Unit) {
    // The whole row is the click target. The 6dp padding on the empty Spacer leaves a 12dp gap
    // between the avatar and the text.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Avatar(size = 40.dp, user = user)
        Spacer(Modifier.padding(6.dp))
        Column {
            Text(user.nickname, style = MaterialTheme.typography.titleSmall)
            // An empty text drops the second line and leaves the nickname alone. Long text stops
            // at two lines with an ellipsis.
            if (text.isNotEmpty()) Text(text, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The signed-in user's followers ([FOLLOWERS]) or followings ([FOLLOWINGS]). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyFollowListScreen(mainController: MainController, type: Int, viewModel: MyFollowListViewModel = hiltViewModel()) {
    // Keyed on type, so a new type reloads the list. load also stores the type that the page
    // fetches use.
    LaunchedEffect(type) { viewModel.load(type) }
    val users by viewModel.users.items.collectAsState()
    val refreshState by viewModel.users.refreshState.collectAsState()
    val loadState by viewModel.users.loadState.collectAsState()

    // The title is 粉丝 only for FOLLOWERS; any other type shows 关注.
    Scaffold(topBar = {
        TopAppBar(title = { Text(if (type == FOLLOWERS) "粉丝" else "关注") }, navigationIcon = {
            IconButton(onClick = { mainController.navController.popBackStack() }, content = ComposableSingletonsUserScreen.backIcon)
        })
    }) { padding ->
        LoadableLazyColumn(
            state = rememberLoadableLazyColumnState(),
            refreshing = refreshState == SimpleState.Loading,
            onRefresh = { viewModel.load(type) },
            loading = loadState == SimpleState.Loading,
            onLoadMore = viewModel.users::loadMore,
            modifier = Modifier.padding(padding),
        ) {
            // Keying rows by user id keeps their state across pages and refreshes. Each row shows
            // the motto and opens the user page by id.
            items(users, key = { it.id }) { user ->
                UserItem(user, user.motto) { mainController.navigate(NavDest.User(user.id.toLong())) }
            }
        }
    }
}
