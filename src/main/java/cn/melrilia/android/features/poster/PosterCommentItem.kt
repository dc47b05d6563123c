/*
 * Composes one lazy-list row by index: the entry from a shared list is cast to a comment and
 * passed to a comment card with the like state and callbacks stored as fields, plus a show-more
 * callback bound to that comment.
 */
package cn.melrilia.android.features.poster

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.gallery.CommentCard
import cn.melrilia.api.model.common.Comment

private class PosterCommentItem(
    private val items: List<Any?>,
    private val mainController: MainController,
    private val commentLikings: Set<String>,
    private val onLikeComment: (Comment) -> Unit,
    private val onOpenImages: (List<String>, Int) -> Unit,
    private val onOpenCommentToComment: (String, Comment) -> Unit,
    private val onShowMoreComments: (Comment) -> Unit,
    private val onOpenMoreActionOfCommentBottomSheet: (Comment) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // A non-Comment entry at this index throws ClassCastException, so indices routed here must
        // point at comments.
        val comment = items[index] as Comment
        // Keyed on the callback and the comment, so recompositions reuse one lambda until either
        // changes.
        val onShowMore = remember(onShowMoreComments, comment) {
            { onShowMoreComments(comment) }
        }
        CommentCard(
            mainController = mainController,
            comment = comment,
            commentLikings = commentLikings,
            onLikeComment = onLikeComment,
            onOpenImages = onOpenImages,
            onOpenCommentToComment = onOpenCommentToComment,
            onShowMoreComments = onShowMore,
            onOpenMoreActionOfCommentBottomSheet = onOpenMoreActionOfCommentBottomSheet
        )
    }
}
