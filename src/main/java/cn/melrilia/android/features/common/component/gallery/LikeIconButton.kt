/*
 * Shows a like icon that switches between a filled and an outlined heart, and on turning liked
 * grows to 1.3 times its size and back over two 200 ms animations. A flag remembered from the
 * first composition is compared with the incoming like value to set the animation target. The
 * animation's finish listener copies the like value into that flag, which sends the target back
 * down. A private composable draws a ring of dots whose spread follows a 0 to 1 progress value,
 * and a preview turns the like on after one second.
 */
package cn.melrilia.android.features.common.component.gallery

import android.util.Log
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun LikeContent(size: IntSize, offset: Offset, like: Boolean, process: Float) {
    // Seeded from the current clock second (0 to 59) and kept until like changes, so the jitter
    // stays fixed while the flag holds.
    val state = remember(like) { mutableIntStateOf(LocalDateTime.now().second) }
    // Half the shorter side; a 100 by 80 size gives 40.
    val radius = min(size.width / 2f, size.height / 2f)
    val points = remember(like) { mutableListOf<Offset>() }

    Log.i("LikeContent", "size: $size, offset: $offset, like: $like, process: $process")

    val origin = Offset(size.width / 2f, size.height / 2f)
    // The remembered list is refilled on every composition, so it only holds the points for the
    // current process value.
    points.clear()
    // Makes 21 points, i from 0 to 20, at 18 times i degrees around the ring.
    for (i in 0..20) {
        // Each coordinate builds a new Random from the same seed, so x and y get the same shift,
        // within 2.5% of the radius either way; with radius 40 and process 0.5, i = 5 (90 degrees)
        // lands about 20 below the center.
        points.add(
            Offset(
                origin.x + process * radius * cos(Math.toRadians(18.0 * i)).toFloat() + (Random(
                    state.intValue
                ).nextFloat() - 0.5f) * 0.05f * radius,
                origin.y + process * radius * sin(Math.toRadians(18.0 * i)).toFloat() + (Random(
                    state.intValue
                ).nextFloat() - 0.5f) * 0.05f * radius,
            )
        )
    }

    // Converts the pixel size to dp so the canvas covers the same pixels as the measured area.
    val canvasSize = with(LocalDensity.current) { DpSize(size.width.toDp(), size.height.toDp()) }

    val color =
        if (like) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary
    Canvas(modifier = Modifier.size(canvasSize)) {
        drawPoints(
            points = points,
            pointMode = PointMode.Points,
            color = color,
            strokeWidth = 2.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}

@Composable
fun LikeIcon(
    modifier: Modifier = Modifier,
    like: Boolean,
    dimmed: Boolean
) {
    val started = remember {
        mutableStateOf(like)
    }
    // The target is 1 while the incoming like differs from the settled value; once the listener
    // settles it, the target drops to 0 and progress runs back.
    val value = if (started.value != like) 1f else 0f
    val process =
        animateFloatAsState(targetValue = value,
            animationSpec = tween(
                durationMillis = 200,
                delayMillis = 0,
                easing = FastOutLinearInEasing
            ),
            label = "like anim",
            finishedListener = {
                started.value = like
            })

    // Only a liked icon grows, peaking at 1.3 at full progress; unliking keeps the scale at 1.
    val scale = if (like) {
        1f + 0.3f * process.value
    } else {
        1f
    }

    val size = remember {
        mutableStateOf(IntSize.Zero)
    }
    val offset = remember {
        mutableStateOf(Offset.Zero)
    }

    var updatedModifier = modifier
        .onPlaced {
            size.value = it.size
            offset.value = it.positionInWindow()
        }
        .scale(scale)

    Icon(
        imageVector = if (like) {
            Icons.Outlined.Favorite
        } else {
            Icons.Outlined.FavoriteBorder
        },
        contentDescription = "点赞",
        modifier = updatedModifier,
        tint = if (dimmed) {
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        } else {
            if (like) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
        },
    )
}

@Preview(showBackground = true)
@Composable
private fun LikeIconPreview() {
    val like = remember {
        mutableStateOf(false)
    }

    val scope = rememberCoroutineScope()
    // Runs once; after one second it sets like to true, so the preview plays the grow animation.
    LaunchedEffect(Unit) {
        scope.launch {
            delay(1000)
            like.value = true
        }
    }

    Row {
        LikeIcon(
            modifier = Modifier.padding(8.dp),
            like = like.value,
            dimmed = false
        )

    }
}
