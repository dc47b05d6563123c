/*
 * Pairs a tab title with the composable content for that tab.
 */
package cn.melrilia.android.features.gallery

import androidx.compose.runtime.Composable

data class TabPagerItem(
    val title: String,
    val content: @Composable () -> Unit
)
