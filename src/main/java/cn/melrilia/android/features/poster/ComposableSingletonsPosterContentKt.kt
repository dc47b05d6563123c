/*
 * Holds ready-made composable lambdas for a poster screen: a back icon and a more-options icon, a
 * comment-card placeholder, and list-item slots for a divider, an end-of-list notice, a
 * scroll-for-more hint and an empty state. Each lambda is built once and kept in a @JvmField of
 * one object, so the same instance can be passed wherever it is needed. Item slots take a
 * LazyItemScope receiver to fit lazy list item blocks, while the card slot takes a ColumnScope.
 * None of them hold state; theme colors and typography are read only when a lambda runs inside a
 * composition.
 */
package cn.melrilia.android.features.poster

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.rounded.Category
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.component.CustomDivider

/**
 * The fields are created once, on first access to the object, and are never reassigned.
 */
@Suppress("FunctionName")
internal object ComposableSingletonsPosterContentKt {
    //region Icons

    @JvmField
    internal val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = "返回"
        )
    }

    /**
     * Both toolbar icons carry a content description so accessibility services can announce them,
     * unlike the decorative empty-state icon below.
     */
    @JvmField
    internal val moreIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.MoreVert,
            contentDescription = "更多"
        )
    }
    //endregion

    //region Card Content

    @JvmField
    internal val cardContentLambda: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text is shown as secondary by copying the body style with onSurface at 60%
            // alpha; the Row fills the whole card and centers it vertically.
            Text(
                text = "快来评论吧",
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface.copy(0.6f))
            )
        }
    }
    //endregion

    //region List Items

    @JvmField
    internal val dividerItemLambda: @Composable LazyItemScope.() -> Unit = {
        CustomDivider()
    }

    /**
     * Each Spacer has no size of its own, so padding sets its extent: 4.dp on every side gives an
     * 8.dp gap above the text, and 16.dp gives 32.dp below it.
     */
    @JvmField
    internal val noMoreCommentsLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(4.dp))
        Text(
            text = "没有更多评论了",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.padding(16.dp))
    }

    /**
     * Uses the same 8.dp top gap as the end-of-list notice but has no bottom spacer.
     */
    @JvmField
    internal val swipeMoreLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(4.dp))
        Text(
            text = "上滑查看更多哦",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * The column is padded 32.dp on all sides; the trailing 2.dp Spacer outside it adds 4.dp more
     * below.
     */
    @JvmField
    internal val emptyStateLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // A null description marks the 45.dp icon as decorative, leaving the message to the
            // text, which shares its 60% tint.
            Icon(
                imageVector = Icons.Rounded.Category,
                modifier = Modifier.size(45.dp),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface.copy(0.6f)
            )

            // 4.dp padding on a zero-size Spacer leaves an 8.dp gap between icon and text.
            Spacer(Modifier.padding(4.dp))
            Text(
                text = "这里没有评论呢",
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface.copy(0.6f))
            )
        }
        Spacer(Modifier.padding(2.dp))
    }
    //endregion
}
