/*
 * Lays out one comment as an avatar beside a column holding the header, body, images and a reply
 * preview, and maps each tap area to a callback or a navigation. Taps on the inner clickables
 * (avatar, like icon, links, reply lines) are handled by those areas rather than by the row's
 * reply and long-press handlers. All navigation goes through mainController with NavDest
 * destinations.
 */
package cn.melrilia.android.features.common.component.gallery

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.Avatar
import cn.melrilia.android.features.common.component.image.PreviewImages
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.utils.DateTimeUtils
import cn.melrilia.api.model.common.Comment

/**
 * 一条评论：头像、昵称、时间、点赞、正文 (链接经 mainController 打开)、图片与前几条回复。
 * 点击评论或其下的回复即回复它：回复都挂在顶层评论 (thread，"comment{id}") 下，长按打开更多操作。
 * commentLikings 是点赞请求未完成的评论 ("comment{id}")，其间点赞按钮变暗且不响应。
 * onOpenImages 收到图片原图地址与点击的序号。
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CommentCard(
    mainController: MainController,
    comment: Comment,
    commentLikings: Set<String>,
    onLikeComment: (Comment) -> Unit,
    onOpenImages: (List<String>, Int) -> Unit,
    onOpenCommentToComment: (String, Comment) -> Unit,
    onShowMoreComments: () -> Unit,
    onOpenMoreActionOfCommentBottomSheet: (Comment) -> Unit,
) {
    // This key is shared with commentLikings and is used as the thread of a top-level comment.
    val obj = "comment${comment.id}"
    // a reply (obj "comment34") is answered under the same top comment
    val thread = comment.obj.takeIf { it.startsWith("comment") } ?: obj
    // While this is true the like icon is dimmed and its click is disabled, so a second like
    // request cannot start before the first one ends.
    val liking = obj in commentLikings
    val faded = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = { onOpenCommentToComment(thread, comment) },
                onLongClick = { onOpenMoreActionOfCommentBottomSheet(comment) },
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // The avatar opens the commenter's user page, converting the user id with toLong.
        Avatar(32.dp, comment.user, false) { mainController.navigate(NavDest.User(it.id.toLong())) }
        Spacer(Modifier.padding(4.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(comment.user.nickname, style = MaterialTheme.typography.labelLarge)
                    // A createTime that formatTime cannot read (a null result) falls back to the
                    // 未知 label instead of a relative time.
                    Text(
                        DateTimeUtils.formatTime(comment.createTime)?.let { DateTimeUtils.calculateTimeDiff(it) } ?: "未知",
                        style = MaterialTheme.typography.labelSmall.copy(color = faded),
                    )
                }
                LikeIcon(
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(enabled = !liking) { onLikeComment(comment) },
                    like = comment.like,
                    dimmed = liking,
                )
                Text(" ${comment.likeNum}", style = MaterialTheme.typography.labelMedium)
            }
            Spacer(Modifier.padding(2.dp))
            AnnotatedText(
                text = comment.replyUser?.let { "回复 @${it.nickname}：${comment.text}" } ?: comment.text,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                onOpenPage = { mainController.navigate(NavDest.Poster(it)) },
                onOpenUserZone = { mainController.navigate(NavDest.User(it)) },
                onOpenUrlInternal = { mainController.navigate(NavDest.Web(it)) },
            )
            if (comment.images.isNotEmpty()) {
                Spacer(Modifier.padding(2.dp))
                // The url list is rebuilt from comment.images on each tap, in the same order as
                // the previews.
                PreviewImages(images = comment.images, size = 80.dp) { index ->
                    onOpenImages(comment.images.map { it.url }, index)
                }
            }
            // The box depends on commentNum, not on sub. It lists the replies present in sub plus
            // a link labeled with the full count.
            if (comment.commentNum > 0) {
                Spacer(Modifier.padding(2.dp))
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .padding(8.dp),
                ) {
                    // A tapped preview reply is answered in the same thread, with the sub comment
                    // as the target.
                    comment.sub.forEach { sub ->
                        val to = sub.replyUser?.let { " 回复 @${it.nickname}" } ?: ""
                        // Each preview line is the nickname, an optional reply target, then the
                        // text, cut to two lines with an ellipsis.
                        Text(
                            "${sub.user.nickname}$to：${sub.text}",
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onOpenCommentToComment(thread, sub) },
                        )
                    }
                    // This opens the full reply list through onShowMoreComments. The count comes
                    // from commentNum, so 12 reads 共12条回复 >.
                    Text(
                        "共${comment.commentNum}条回复 >",
                        style = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.primary),
                        modifier = Modifier.clickable(onClick = onShowMoreComments),
                    )
                }
            }
        }
    }
}
