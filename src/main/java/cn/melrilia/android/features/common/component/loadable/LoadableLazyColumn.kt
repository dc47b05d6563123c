/*
 * A pull-to-refresh list that asks for more items as the user nears its end.
 * LoadableLazyColumnState derives nearEnd from the list's layout info. LoadableLazyColumn restarts
 * an effect when nearEnd or the item count changes, and that effect calls onLoadMore when the list
 * is not busy. Refresh is handled entirely by PullToRefreshBox.
 */
package cn.melrilia.android.features.common.component.loadable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 可下拉刷新、滑到底部加载更多的列表的状态 */
@Stable
class LoadableLazyColumnState(val lazyListState: LazyListState) {
    /** 最后一个可见项距列表末尾不超过 [LOAD_MORE_THRESHOLD] 项 */
    val nearEnd: Boolean by derivedStateOf { isNearEnd(lazyListState.layoutInfo) }

    companion object {
        const val LOAD_MORE_THRESHOLD = 2

        internal fun isNearEnd(info: LazyListLayoutInfo): Boolean {
            // An empty or not yet laid out list has no visible items and never counts as near the
            // end.
            val last = info.visibleItemsInfo.lastOrNull() ?: return false
            // With 20 items and a threshold of 2, the last visible index must be 17 or more.
            return last.index >= info.totalItemsCount - 1 - LOAD_MORE_THRESHOLD
        }
    }
}

@Composable
fun rememberLoadableLazyColumnState(): LoadableLazyColumnState {
    val lazyListState = rememberLazyListState()
    // rememberLazyListState is saveable, so the scroll position survives recreation while this
    // wrapper is rebuilt around it.
    return remember(lazyListState) { LoadableLazyColumnState(lazyListState) }
}

/**
 * onLoadMore runs when the list end comes near while neither refreshing nor loading, once per
 * item count: a load that adds nothing is not repeated until the list changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadableLazyColumn(
    state: LoadableLazyColumnState,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    loading: Boolean,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: LazyListScope.() -> Unit,
) {
    // busy is read through updated state, so a change in busy alone does not restart the effect
    // below. A load that ends with the same count and an unchanged nearEnd does not trigger
    // another load.
    val busy by rememberUpdatedState(refreshing || loading)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val itemCount by remember(state) { derivedStateOf { state.lazyListState.layoutInfo.totalItemsCount } }
    LaunchedEffect(state, state.nearEnd, itemCount) {
        if (state.nearEnd && !busy) currentOnLoadMore()
    }
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier) {
        LazyColumn(Modifier.fillMaxSize(), state.lazyListState, contentPadding, content = content)
    }
}
