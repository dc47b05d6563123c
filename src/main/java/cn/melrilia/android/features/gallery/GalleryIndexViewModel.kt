/*
 * Holds one PagedList per gallery tab, all bound to the view model's scope. The search list's
 * fetch reads the current search criteria each time it is called; search swaps the criteria and
 * reloads.
 */
package cn.melrilia.android.features.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.api.model.http.bit101.GetPostersDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class GalleryIndexViewModel @Inject constructor(
    private val posterRepo: PosterRepo,
    gallerySettings: GallerySettings,
) : ViewModel() {
    /**
     * Every list shares viewModelScope, so its loads are cancelled when the view model is cleared.
     */
    private fun posters(fetch: suspend (Int) -> List<GetPostersDataModel.ResponseItem>) = PagedList(viewModelScope, fetch)

    /** 各标签页的帖子：最新、热门、关注 */
    val newest = posters { posterRepo.getPosters("newest", it) }
    val hot = posters { posterRepo.getPosters("hot", it) }
    val follow = posters { posterRepo.getPosters("follow", it) }

    private val _searchData = MutableStateFlow(SearchData.default)
    val searchData: StateFlow<SearchData> = _searchData.asStateFlow()

    /**
     * Criteria are read on every fetch, so loadMore pages also follow whatever search set last.
     */
    val searchResult = posters { page -> _searchData.value.run { posterRepo.searchPosters(search, order, filter, page) } }

    /** 按 [data] 重新搜索 */
    fun search(data: SearchData) {
        // Assigned before refresh, so page 0 is fetched with the new criteria.
        _searchData.value = data
        searchResult.refresh()
    }
}
