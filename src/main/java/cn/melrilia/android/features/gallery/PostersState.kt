/*
 * Bundles a list of poster response items with the lazy-column state, nullable refresh and load
 * states, and an onRefresh callback into one immutable value.
 */
package cn.melrilia.android.features.gallery

import cn.melrilia.android.features.common.component.loadable.LoadableLazyColumnState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.api.model.http.bit101.GetPostersDataModel

data class PostersState(
    val posters: List<GetPostersDataModel.ResponseItem>,
    val state: LoadableLazyColumnState,
    val refreshState: SimpleState?,
    val loadState: SimpleState?,
    val onRefresh: () -> Unit
)
