/*
 * Holds a poster search string, sort order and integer filter, and implements Serializable.
 */
package cn.melrilia.android.features.gallery

import cn.melrilia.api.model.common.PostersFilter
import java.io.Serializable

data class SearchData(
    val search: String,
    val order: String,
    val filter: Int
) : Serializable {
    companion object {
        /**
         * Empty search, order "new", filter PostersFilter.PUBLIC_ANONYMOUS.
         */
        val default = SearchData("", "new", PostersFilter.PUBLIC_ANONYMOUS)
    }
}
