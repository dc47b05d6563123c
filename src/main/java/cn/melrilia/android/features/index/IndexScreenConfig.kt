/*
 * Groups the index screen's pages with an integer initialPage.
 */
package cn.melrilia.android.features.index

data class IndexScreenConfig(
    val pages: List<IndexPage>,
    val initialPage: Int
)
