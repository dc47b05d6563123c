package cn.melrilia.android.features.poster.component

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Equality compares action by reference, so distinct lambdas make Actions unequal.
 */
data class Action(
    val icon: ImageVector,
    val text: String,
    val action: () -> Unit
)
