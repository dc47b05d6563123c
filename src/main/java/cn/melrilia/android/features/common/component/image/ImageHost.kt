/*
 * A full-screen, paged image viewer driven by ImageHostState: show stores the urls and start index
 * and makes the viewer visible, while hide only clears visibility. While visible, the host
 * composes a pager of zoomable images, a page counter and a save button. It rebuilds the pager
 * whenever a new url list or start index arrives. Each page keeps its own zoom and pan, applied
 * through a graphics layer.
 */
package cn.melrilia.android.features.common.component.image

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.helper.getImageLoader
import coil.compose.AsyncImage

/** 图片查看器的状态：要查看的图片地址与首先显示的一张 */
@Stable
class ImageHostState {
    /**
     * hide leaves the urls in place, so the fade-out still draws the last images.
     */
    var urls: List<String> by mutableStateOf(emptyList())
        private set
    var initialIndex by mutableIntStateOf(0)
        private set
    var visible by mutableStateOf(false)
        private set

    /** 打开查看器，从第 index 张开始；没有图片时不打开 */
    fun show(urls: List<String>, index: Int = 0) {
        // The early return matters because coerceIn over the empty range 0..-1 would throw. An
        // index past the end is clamped, so index 7 with three urls starts at 2.
        if (urls.isEmpty()) return
        this.urls = urls
        initialIndex = index.coerceIn(urls.indices)
        visible = true
    }

    fun hide() {
        visible = false
    }
}

/**
 * This uses plain remember, so the viewer's state does not survive activity recreation.
 */
@Composable
fun rememberImageHostState(): ImageHostState = remember { ImageHostState() }

/**
 * 全屏图片查看器：左右滑动切换，双击或双指缩放，单击或返回关闭。The save button hands the shown
 * image's url to onDownloadImage and stays disabled until its onResult is called.
 */
@Composable
fun ImageHost(
    modifier: Modifier = Modifier,
    state: ImageHostState,
    onDownloadImage: (url: String, onResult: (Boolean) -> Unit) -> Unit,
) {
    AnimatedVisibility(visible = state.visible, enter = fadeIn(), exit = fadeOut()) {
        // The handler is composed inside AnimatedVisibility, so back is intercepted only while the
        // viewer is showing or fading out.
        BackHandler { state.hide() }
        val urls = state.urls
        // A new url list or start index resets the pager to that index and clears the saving flag.
        key(urls, state.initialIndex) {
            // The page count lambda reads the captured list, so the pager has exactly urls.size
            // pages.
            val pagerState = rememberPagerState(state.initialIndex) { urls.size }
            var saving by remember { mutableStateOf(false) }
            Box(modifier.background(Color.Black)) {
                HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
                    ZoomableImage(urls[page], onTap = state::hide)
                }
                // The counter is one-based: the third of five pages reads 3/5.
                Text(
                    "${pagerState.currentPage + 1}/${urls.size}",
                    color = Color.White,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .statusBarsPadding()
                        .padding(16.dp),
                )
                // The button stays disabled from the click until onResult runs, whatever Boolean
                // it reports. The url saved is the page that was current at click time.
                IconButton(
                    onClick = {
                        saving = true
                        onDownloadImage(urls[pagerState.currentPage]) { saving = false }
                    },
                    enabled = !saving,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .navigationBarsPadding()
                        .padding(16.dp),
                ) {
                    if (saving) {
                        CircularProgressIndicator(Modifier.size(24.dp), color = Color.White)
                    } else {
                        Icon(Icons.Outlined.Download, contentDescription = "保存图片", tint = Color.White)
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ZoomableImage(url: String, onTap: () -> Unit) {
    // Zoom and pan belong to this page's composition, starting at a scale of 1 and a zero offset.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Pinch zoom multiplies and clamps to 1..5, so at 4 a zoom of 1.5 gives 5. At 1 a pinch in
    // stays at 1 and the pan resets to zero.
    val transform = rememberTransformableState { zoom, pan, _ ->
        scale = (scale * zoom).coerceIn(1f, 5f)
        offset = if (scale == 1f) Offset.Zero else offset + pan
    }
    AsyncImage(
        model = url,
        contentDescription = "image",
        imageLoader = getImageLoader(LocalContext.current),
        contentScale = ContentScale.Fit,
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Double tap toggles between unzoomed and 2.5 and recenters the image; a single
                // tap closes the viewer.
                detectTapGestures(
                    onTap = { onTap() },
                    onDoubleTap = {
                        scale = if (scale > 1f) 1f else 2.5f
                        offset = Offset.Zero
                    },
                )
            }
            // Unzoomed, one-finger drags are left to the pager.
            .transformable(transform, canPan = { scale > 1f })
            .graphicsLayer {
                // Scale and translation are applied at draw time, so the image's layout size stays
                // the full screen.
                scaleX = scale
                scaleY = scale
                translationX = offset.x
                translationY = offset.y
            },
    )
}
