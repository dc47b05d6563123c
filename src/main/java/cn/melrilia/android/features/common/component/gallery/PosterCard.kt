/*
 * Renders one poster from a list response as a full-width card whose tap calls onOpenPoster. The
 * layout depends on the image count. One or two images give a 128dp row with the text on the left
 * and the first image as a thumbnail on the right. No images, or three or more, give a stacked
 * layout with three lines of text and a grid of up to four images. Both layouts reuse
 * AvatarWithName and Info, and all click handling is passed in by the caller.
 */
package cn.melrilia.android.features.common.component.gallery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.component.Avatar
import cn.melrilia.android.features.common.component.image.PreviewImage
import cn.melrilia.android.features.common.component.image.PreviewImagesWithGridLayout
import cn.melrilia.android.features.common.utils.DateTimeUtils
import cn.melrilia.api.model.common.Image
import cn.melrilia.api.model.common.User
import cn.melrilia.api.model.http.bit101.GetPostersDataModel

@Composable
private fun AvatarWithName(
    item: GetPostersDataModel.ResponseItem,
    onAvatarClick: ((User) -> Unit)?
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // onAvatarClick may be null and is passed unchanged to Avatar.
            Avatar(20.dp, item.user, true, onAvatarClick)
            Spacer(modifier = Modifier.padding(2.dp))
            Text(
                text = item.user.nickname,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

@Composable
private fun Info(item: GetPostersDataModel.ResponseItem) {
    // formatTime may return null, and in that case the fixed fallback label is shown instead of a
    // relative time.
    val date = DateTimeUtils.formatTime(item.editTime)
    val dateStr = date?.let {
        DateTimeUtils.calculateTimeDiff(it)
    } ?: "未知"
    // For example, likeNum 5 and commentNum 2 on a public poster give "5赞 · 2评 · <time>". A
    // non-public poster gets an extra segment inserted before the time.
    Text(
        text = "${item.likeNum}赞 · ${item.commentNum}评${if (item.public) "" else " · 仅自己可见"} · $dateStr",
        style = MaterialTheme.typography.labelMedium.copy(
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        ),
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun PosterCard(
    data: GetPostersDataModel.ResponseItem,
    onOpenPoster: () -> Unit,
    onOpenImages: (Int, List<Image>) -> Unit,
    onAvatarClick: ((User) -> Unit)? = null
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onOpenPoster),
        shape = RectangleShape,
    ) {
        Column(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = data.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.padding(vertical = 2.dp))
            // This branch only runs for exactly one or two images. Every other count, including
            // zero, goes to the stacked layout.
            if (data.images.isNotEmpty() && data.images.size <= 2) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(128.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        AvatarWithName(data, onAvatarClick)
                        Spacer(modifier = Modifier.padding(2.dp))
                        // With weight(1f), this box gets whatever is left of the 128dp row height
                        // after the avatar line, the spacers and Info. Its constraints therefore
                        // give the space actually available for the body text.
                        BoxWithConstraints(modifier = Modifier.weight(1f)) {
                            val density = LocalDensity.current
                            with(density) {
                                // show as many lines as fit into the remaining height
                                val lineHeight = MaterialTheme.typography.bodyMedium.lineHeight.toPx()
                                // The line count is the available height divided by one bodyMedium
                                // line, with the remainder dropped. For example, a maxHeight of
                                // 150px with a 40px line height gives 3 lines, and the ellipsis
                                // marks the cut.
                                val maxLines: Int = (this@BoxWithConstraints.constraints.maxHeight / lineHeight).toInt()
                                Text(
                                    text = data.text,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = maxLines,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                        Spacer(modifier = Modifier.padding(4.dp))
                        Info(data)
                    }
                    Spacer(modifier = Modifier.padding(4.dp))
                    // Only the first image is shown even when there are two. The click still
                    // passes index 0 together with the full list, so the viewer can page to the
                    // second image.
                    PreviewImage(
                        image = data.images[0],
                        onClick = { onOpenImages(0, data.images) },
                        size = 128.dp,
                    )
                }
            } else {
                AvatarWithName(data, onAvatarClick)
                Spacer(modifier = Modifier.padding(2.dp))
                Text(
                    text = data.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Reached for zero images or three or more. The grid only appears in the second
                // case, so a post with no images shows only the text and Info.
                if (data.images.isNotEmpty() && data.images.size >= 3) {
                    // Three images are shown in full, and larger sets are cut to the first four.
                    // For example, seven images show four thumbnails.
                    val items = if (data.images.size == 3) {
                        data.images.subList(0, 3)
                    } else {
                        data.images.subList(0, 4)
                    }
                    Spacer(modifier = Modifier.padding(4.dp))
                    // The grid receives only the shortened list, but the callback gets the full
                    // list. Because items is a prefix of data.images, the index from the grid
                    // points to the same image in the full list.
                    PreviewImagesWithGridLayout(
                        images = items,
                        columns = 4,
                        onClick = { onOpenImages(it, data.images) }
                    )
                }
                Spacer(modifier = Modifier.padding(4.dp))
                Info(data)
            }
        }
    }
}
