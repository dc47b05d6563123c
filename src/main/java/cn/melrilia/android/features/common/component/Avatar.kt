/*
 * A fixed-size circular avatar image loaded with Coil, with optional click handling.
 */
package cn.melrilia.android.features.common.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import cn.melrilia.android.features.common.helper.getImageLoader
import cn.melrilia.api.model.common.User
import coil.compose.AsyncImage

/**
 * 圆形头像。displayedOnUserInfo 为 true 时加载原图 (用户信息页的大头像)，否则加载预览图。
 * onClick 为 null 时不可点击。
 */
@Composable
fun Avatar(
    size: Dp,
    user: User,
    displayedOnUserInfo: Boolean = false,
    onClick: ((User) -> Unit)? = null,
) {
    val context = LocalContext.current
    // Crop fills the square without stretching, clip makes it round, and clickable comes after
    // clip so the ripple stays inside the circle.
    AsyncImage(
        model = if (displayedOnUserInfo) user.avatar.url else user.avatar.lowUrl,
        contentDescription = "${user.nickname}的头像",
        imageLoader = getImageLoader(context),
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .then(if (onClick != null) Modifier.clickable { onClick(user) } else Modifier),
    )
}
