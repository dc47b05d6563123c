/*
 * Builds the gallery screen: a tab row and a horizontal pager over four post lists from
 * GalleryIndexViewModel, plus a floating button that navigates to NavDest.Post. Each tab renders
 * Posters. Posters starts its list's first load, feeds the list's flows into LoadableLazyColumn,
 * and wires pull-to-refresh and load-more back to the PagedList. The search tab adds SearchBar as
 * the list header; submitting it calls the view model's search, which replaces the criteria and
 * refreshes the results.
 */
package cn.melrilia.android.features.gallery

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.gallery.PosterCard
import cn.melrilia.android.features.common.component.loadable.LoadableLazyColumn
import cn.melrilia.android.features.common.component.loadable.rememberLoadableLazyColumnState
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.api.model.http.bit101.GetPostersDataModel
import kotlinx.coroutines.launch

/**
 * 话廊页：最新、热门、关注与搜索四个标签页的帖子列表，右下角按钮去发帖。
 */
@Composable
fun GalleryScreen(mainController: MainController, viewModel: GalleryIndexViewModel = hiltViewModel()) {
    // The order here fixes the pager page indices: 0 newest, 1 hot, 2 follow, 3 search.
    val tabs = listOf(
        TabPagerItem("最新") { Posters(mainController, viewModel.newest) },
        TabPagerItem("热门") { Posters(mainController, viewModel.hot) },
        TabPagerItem("关注") { Posters(mainController, viewModel.follow) },
        TabPagerItem("搜索") {
            // Collected inside the page content, so criteria updates are observed only while the
            // search page is composed.
            val searchData by viewModel.searchData.collectAsState()
            Posters(mainController, viewModel.searchResult) {
                // The search bar is the first lazy item, so it scrolls away with the results and
                // still shows above an empty list.
                item { SearchBar(searchData, viewModel::search) }
            }
        },
    )
    // The page count comes from tabs, so adding a TabPagerItem adds a page.
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(onClick = { mainController.navigate(NavDest.Post) }) {
                Icon(Icons.Rounded.Add, contentDescription = "发帖")
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The highlight follows currentPage, so both swiping the pager and tapping a tab move
            // it.
            TabRow(selectedTabIndex = pagerState.currentPage) {
                tabs.forEachIndexed { index, tab ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        text = { Text(tab.title) },
                    )
                }
            }
            // The pager composes pages as they come into view, so a tab's Posters, and with it the
            // first load, starts when that page is first shown.
            HorizontalPager(pagerState) { tabs[it].content() }
        }
    }
}

/** 一个标签页的帖子列表；第一次显示时加载 */
@Composable
private fun Posters(
    mainController: MainController,
    list: PagedList<GetPostersDataModel.ResponseItem>,
    header: LazyListScope.() -> Unit = {},
) {
    // A null refresh state means the list was never loaded or was cleared. Checking it keeps a tab
    // from reloading when the user returns to it or when the effect runs again for the same list.
    LaunchedEffect(list) { if (list.refreshState.value == null) list.refresh() }
    // Collecting the flows here makes new items and state changes recompose the list.
    val state = PostersState(
        posters = list.items.collectAsState().value,
        state = rememberLoadableLazyColumnState(),
        refreshState = list.refreshState.collectAsState().value,
        loadState = list.loadState.collectAsState().value,
        onRefresh = list::refresh,
    )
    // Each indicator shows only while its state is Loading; both Fail and Success hide it.
    LoadableLazyColumn(
        state = state.state,
        refreshing = state.refreshState == SimpleState.Loading,
        onRefresh = state.onRefresh,
        loading = state.loadState == SimpleState.Loading,
        onLoadMore = list::loadMore,
    ) {
        header()
        // Keys are post ids, so items keep their state when pages are appended. loadMore drops
        // repeated ids, which keeps the appended keys unique.
        items(state.posters, key = { it.id }) { item ->
            PosterCard(
                data = item,
                onOpenPoster = { mainController.navigate(NavDest.Poster(item.id.toLong())) },
                onOpenImages = mainController::showImages,
                onAvatarClick = { mainController.navigate(NavDest.User(it.id.toLong())) },
            )
        }
    }
}

/** 搜索框与按赞数排序的开关；提交时带上框中的文字 */
@Composable
private fun SearchBar(data: SearchData, onSearch: (SearchData) -> Unit) {
    // Seeded once from the stored criteria and kept across recreation, so later changes to data do
    // not overwrite what the user typed.
    var text by rememberSaveable { mutableStateOf(data.search) }
    Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text("搜索帖子") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch(data.copy(search = text)) }),
        )
        // Sends the current text as well and flips the order: "like" becomes "new", and any other
        // value becomes "like".
        FilterChip(
            selected = data.order == "like",
            onClick = { onSearch(data.copy(search = text, order = if (data.order == "like") "new" else "like")) },
            label = { Text("按赞数") },
            modifier = Modifier.padding(start = 4.dp),
        )
        // Submits the typed text with the existing order and filter, the same as the keyboard's
        // search action.
        IconButton(onClick = { onSearch(data.copy(search = text)) }) {
            Icon(Icons.Rounded.Search, contentDescription = "搜索")
        }
    }
}
