package cn.melrilia.android.features.message

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.loadable.LoadableLazyColumn
import cn.melrilia.android.features.common.component.loadable.rememberLoadableLazyColumnState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.user.UserItem
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel

private val TYPES = listOf("comment" to "评论", "like" to "点赞", "follow" to "关注", "system" to "系统")

private fun GetSeparateMessagesNumberDataModel.Response.of(type: String) = when (type) {
    "comment" -> comment
    "like" -> like
    "follow" -> follow
    else -> system
}

/** Opens what a message links to: "poster<id>" or "user<id>". */
private fun MainController.openLink(link: String) {
    val id = link.trimStart { it.isLetter() }.toLongOrNull() ?: return
    when {
        link.startsWith("poster") -> navigate(NavDest.Poster(id))
        link.startsWith("user") -> navigate(NavDest.User(id))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageScreen(mainController: MainController, viewModel: MessageViewModel = hiltViewModel()) {
    val type by viewModel.type.collectAsState()
    LaunchedEffect(Unit) { viewModel.select(type) }
    val unread by viewModel.unread.collectAsState()
    val messages by viewModel.messages.items.collectAsState()
    val refreshState by viewModel.messages.refreshState.collectAsState()
    val loadState by viewModel.messages.loadState.collectAsState()

    Scaffold(topBar = {
        TopAppBar(title = { Text("消息") }, navigationIcon = {
            IconButton(onClick = { mainController.navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "back")
            }
        })
    }) { padding ->
        Column(Modifier.padding(padding)) {
            TabRow(selectedTabIndex = TYPES.indexOfFirst { it.first == type }) {
                TYPES.forEach { (t, label) ->
                    val count = unread?.of(t) ?: 0
                    Tab(selected = t == type, onClick = { viewModel.select(t) }, text = { Text(if (count > 0) "$label $count" else label) })
                }
            }
            LoadableLazyColumn(
                state = rememberLoadableLazyColumnState(),
                refreshing = refreshState == SimpleState.Loading,
                onRefresh = { viewModel.select(type) },
                loading = loadState == SimpleState.Loading,
                onLoadMore = viewModel.messages::loadMore,
            ) {
                items(messages, key = { it.id }) { message ->
                    UserItem(message.fromUser, message.text.ifEmpty { TYPES.first { it.first == type }.second }) { mainController.openLink(message.linkObj) }
                }
            }
        }
    }
}
