/*
 * Shows image thumbnails by loading each Image's lowUrl through Coil's AsyncImage, using the
 * shared loader from getImageLoader, and passes taps to the caller. The two PreviewImage overloads
 * differ only in sizing: one draws a fixed square that is cropped and optionally rounded, the
 * other fills the parent's height with a scale the caller picks. PreviewImages lines thumbnails up
 * in a horizontally scrolling row, and PreviewImagesWithGridLayout splits the list into rows of
 * equal-width cells. Both list composables give onClick the image's index in the original list.
 */
package cn.melrilia.android.features.common.component.image

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.melrilia.android.features.common.helper.getImageLoader
import cn.melrilia.api.model.common.Image

import coil.compose.AsyncImage
import coil.request.ImageRequest

import kotlinx.coroutines.Dispatchers

@Composable
fun PreviewImage(
    modifier: Modifier = Modifier,
    image: Image,
    onClick: () -> Unit = {},
    size: Dp = 150.dp,
    rounded: Boolean = true,
) {
    // Size is applied before clip, so the rounded corners of 4dp, or square corners when rounded
    // is false, are cut from a size-by-size square.
    val newModifier = modifier
        .size(size)
        .clip(RoundedCornerShape(if (rounded) 4.dp else 0.dp))

    val context = LocalContext.current
    // The request loads the low-resolution URL on the IO dispatcher and fades the image in once it
    // has loaded.
    val imageRequest = ImageRequest.Builder(context)
        .data(image.lowUrl)
        .crossfade(true)
        .dispatcher(Dispatchers.IO)
        .build()

    AsyncImage(
        model = imageRequest,
        contentDescription = "image",
        imageLoader = getImageLoader(context),
        modifier = newModifier.pointerInput(onClick) {
            detectTapGestures(onTap = { onClick() })
        },
        contentScale = ContentScale.Crop
    )
}

@Composable
fun PreviewImage(
    modifier: Modifier = Modifier,
    image: Image,
    scale: ContentScale = ContentScale.Crop,
    onClick: () -> Unit = {},
) {
    // Only the height is fixed here, and the width follows from the image and the given scale.
    val newModifier = modifier
        .fillMaxHeight()
        .clip(RoundedCornerShape(4.dp))

    val context = LocalContext.current
    val imageRequest = ImageRequest.Builder(context)
        .data(image.lowUrl)
        .crossfade(true)
        .dispatcher(Dispatchers.IO)
        .build()
    AsyncImage(
        model = imageRequest,
        contentDescription = "image",
        modifier = newModifier.pointerInput(onClick) {
            detectTapGestures(onTap = { onClick() })
        },
        contentScale = scale,
        imageLoader = getImageLoader(context),
    )
}

@Composable
fun PreviewImages(
    modifier: Modifier = Modifier,
    images: List<Image>,
    maxShown: Int? = null,
    size: Dp = 150.dp,
    onClick: (Int) -> Unit = {},
) {
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With maxShown = 3 and five images, indexes 0 to 2 draw thumbnails, index 3 draws "..."
        // and index 4 is skipped. If the list has no more than maxShown images, no ellipsis
        // appears.
        images.forEachIndexed { index, image ->
            if (maxShown != null && index >= maxShown) {
                if (index == maxShown) {
                    Text(text = "...", modifier = Modifier.padding(10.dp))
                } else return@forEachIndexed
            } else {
                PreviewImage(image = image, onClick = { onClick(index) }, size = size)
                // Padding of 2dp on each side gives a 4dp gap, and one also follows the last
                // thumbnail.
                Spacer(modifier = Modifier.padding(2.dp))
            }
        }
    }
}

// 一行n张图片
@Composable
fun PreviewImagesWithGridLayout(
    modifier: Modifier = Modifier,
    images: List<Image>,
    columns: Int,
    onClick: (Int) -> Unit = {},
) {
    // Three images with columns = 4 give cols = 3, and five images with columns = 1 give cols = 2,
    // because of coerceAtLeast.
    val cols = if (images.size < columns) images.size else columns.coerceAtLeast(2)
    // A lone image is shown full width at its own aspect ratio, using the fill-height overload
    // with FillWidth.
    if (images.size == 1) {
        PreviewImage(
            modifier = modifier.fillMaxWidth(),
            image = images[0],
            scale = ContentScale.FillWidth,
            onClick = { onClick(0) })
    } else {
        val matrix = mutableListOf<List<Image>>()
        // Five images with cols = 2 become the rows [0,1], [2,3] and [4]. Each row is a subList
        // view of images.
        for (start in 0 until images.size step cols) {
            matrix.add(images.subList(start, minOf(start + cols, images.size)))
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            matrix.forEachIndexed { i, arr ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every cell gets weight 1f, so a shorter last row stretches its cells: the
                    // single image in row [4] takes the full width.
                    arr.forEachIndexed { j, image ->
                        BoxWithConstraints(
                            contentAlignment = Alignment.CenterStart,
                            modifier = Modifier.weight(1f)
                        ) {
                            // Passing the cell's maxWidth as size makes each thumbnail a square as
                            // wide as its cell.
                            PreviewImage(
                                image = image,
                                size = maxWidth,
                                modifier = Modifier.align(Alignment.CenterStart),
                                onClick = { onClick(i * cols + j) }
                            )
                        }
                    }
                }
            }
        }
    }
}
