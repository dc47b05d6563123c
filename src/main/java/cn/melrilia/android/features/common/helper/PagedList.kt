/*
 * Exposes a paged list as state flows that the UI collects: the items, a status for each kind of
 * load, and whether the last page was reached. All four are driven by refresh, loadMore, update
 * and clear through one tracked job.
 */
package cn.melrilia.android.features.common.helper

import cn.melrilia.api.model.UniqueData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 分页列表 (页从 0 开始)：refresh 重取第 0 页，loadMore 把下一页接在后面 (id 已有的不重复)。
 * A load runs only while no other does; refresh cancels a running one. end turns true when a
 * page comes back empty.
 */
class PagedList<T : UniqueData>(
    private val scope: CoroutineScope,
    private val fetch: suspend (page: Int) -> List<T>,
) {
    val items = MutableStateFlow(emptyList<T>())
    val refreshState = MutableStateFlow<SimpleState?>(null)
    val loadState = MutableStateFlow<SimpleState?>(null)
    val end = MutableStateFlow(false)
    /**
     * Index of the last page successfully loaded; the next loadMore fetches page + 1.
     */
    private var page = 0
    private var job: Job? = null

    fun refresh() {
        job?.cancel()
        // A cancelled load rethrows without writing its state, so a loadMore cut off here would
        // stay Loading unless reset.
        loadState.value = null
        job = load(refreshState) {
            val list = fetch(0)
            page = 0
            end.value = list.isEmpty()
            items.value = list
        }
    }

    fun loadMore() {
        if (job?.isActive == true || end.value) return
        job = load(loadState) {
            val list = fetch(page + 1)
            // Only a non-empty page advances the index. After page 0, a loadMore returning 20
            // items makes page 1, while an empty one leaves page 0 and stops later loads.
            // distinctBy keeps the first copy, so existing items win over repeats.
            if (list.isEmpty()) end.value = true else page++
            items.value = (items.value + list).distinctBy { it.id }
        }
    }

    /** 就地替换 id 为 [id] 的项 */
    fun update(id: Int, transform: (T) -> T) {
        items.value = items.value.map { if (it.id == id) transform(it) else it }
    }

    fun clear() {
        job?.cancel()
        items.value = emptyList()
        refreshState.value = null
        loadState.value = null
        end.value = false
    }

    private fun load(state: MutableStateFlow<SimpleState?>, block: suspend () -> Unit): Job {
        // Set before launching, so a caller that reads state right after the call already sees
        // Loading.
        state.value = SimpleState.Loading
        return scope.launch {
            state.value = try {
                block()
                SimpleState.Success
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SimpleState.Fail
            }
        }
    }
}
