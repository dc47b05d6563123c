/*
 * Keeps tabs and pages in step through one PagerState. A tab click animates the pager, and the
 * pager's currentPage selects the tab and tells each page whether it is current.
 */
package cn.melrilia.android.features.schedule.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/**
 * 顶部标签与可左右切换的页面；每页的内容收到自己是否为当前页。
 */
@Composable
fun TabPager(items: List<TabPagerItem>, modifier: Modifier = Modifier) {
    val pagerState = rememberPagerState { items.size }
    // Scope for the tab-click scroll animations; it is cancelled when the pager leaves
    // composition.
    val scope = rememberCoroutineScope()
    Column(modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = pagerState.currentPage) {
            items.forEachIndexed { index, item ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    text = { Text(item.title) }
                )
            }
        }
        // Pages that are composed but not current, such as a neighbour visible mid-swipe, receive
        // false.
        HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
            items[page].content(page == pagerState.currentPage)
        }
    }
}
