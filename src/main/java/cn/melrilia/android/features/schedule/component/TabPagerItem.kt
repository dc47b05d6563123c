/*
 * Pairs a tab title with composable content that takes a Boolean.
 */
package cn.melrilia.android.features.schedule.component

import androidx.compose.runtime.Composable

data class TabPagerItem(val title: String, val content: @Composable (Boolean) -> Unit)
