/*
 * Renders a user profile header from a GetUserInfoDataModel.Response. It shows the avatar, the
 * nickname with an identity badge, the UID and the join date, then the motto as selectable
 * annotated text, then the follower and following counts. Both public entry points build the same
 * column by calling AvatarWithName, AnnotatedText and FollowInfo in that order. UserInfoContent
 * also works out follow and hide button labels, icons and colors and passes them through
 * AvatarWithName's content slot. UserInfoContentForMe shows no buttons and sends count taps to
 * dialog callbacks. Apart from AnimatedContent's transition state, nothing is kept here:
 * everything is recomputed from parameters on each recomposition.
 */
package cn.melrilia.android.features.common.component.user

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.NoAccounts
import androidx.compose.material.icons.rounded.Numbers
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.component.Avatar
import cn.melrilia.android.features.common.component.gallery.AnnotatedText
import cn.melrilia.android.features.common.utils.DateTimeUtils
import cn.melrilia.api.model.common.Image
import cn.melrilia.api.model.common.User
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel

/**
 * Centered header block made of a 78.dp avatar, a row with the styled nickname plus an optional
 * trailing content slot, and a meta row with UID and join date. Tapping the avatar passes
 * user.avatar to onShowImage, and tapping the name passes user.nickname to onCopyText.
 */
@Composable
private fun AvatarWithName(
    user: User,
    content: (@Composable RowScope.() -> Unit)? = null,
    onShowImage: (Image) -> Unit,
    onCopyText: (String) -> Unit
) {

    // One annotated string holds two spans: the nickname in bold titleMedium, then the identity
    // text in bodySmall. Both flow as a single text and share one click handler.
    val nickname = buildAnnotatedString {
        withStyle(
            MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold
            ).toSpanStyle()
        ) {
            append(user.nickname)
        }
        // Identity id 0 draws its label in onBackground at half alpha. Any other id uses
        // user.identity.color, which must be a string that Android's Color.parseColor accepts,
        // such as the #RRGGBB form.
        withStyle(
            MaterialTheme.typography.bodySmall.copy(
                color = if (user.identity.id == 0) MaterialTheme.colorScheme.onBackground.copy(
                    alpha = 0.5F
                ) else Color(android.graphics.Color.parseColor(user.identity.color)),
                fontWeight = FontWeight.Bold
            ).toSpanStyle()
        ) {
            // The leading space separates the badge from the nickname, because both sit in the
            // same string.
            append(" ${user.identity.text}")
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Avatar(
                size = 78.dp,
                user = user,
                displayedOnUserInfo = true,
                onClick = { onShowImage(user.avatar) })

            // A Spacer has no content, so padding(4.dp) makes it 8.dp in each direction: the
            // padding is added on both sides.
            Spacer(modifier = Modifier.padding(4.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The click offset is ignored, so tapping either the nickname or the identity span
                // copies only user.nickname.
                ClickableText(text = nickname, onClick = {
                    onCopyText(user.nickname)
                })

                // When content is null, the spacer is skipped too, so the nickname stands alone.
                if (content != null) {
                    Spacer(modifier = Modifier.padding(4.dp))
                    content()
                }
            }

            Spacer(modifier = Modifier.padding(4.dp))

            // The UID is always shown in this row. The date part below appears only when
            // formatDate returns a value.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Rounded.Numbers,
                    contentDescription = "UID",
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.5F
                    )
                )

                Spacer(modifier = Modifier.padding(3.dp))

                Text(
                    text = "UID：${user.id}",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.5F
                        )
                    )
                )

                Spacer(modifier = Modifier.padding(8.dp))

                // formatDate returns a nullable string. On null, both the calendar icon and the
                // join text are skipped, leaving only the UID.
                DateTimeUtils.formatDate(user.createTime)?.let { date ->
                    Icon(
                        imageVector = Icons.Rounded.DateRange,
                        contentDescription = "日期",
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.6F
                        )
                    )

                    Spacer(modifier = Modifier.padding(3.dp))

                    Text(
                        text = date + "加入",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = MaterialTheme.colorScheme.onBackground.copy(
                                alpha = 0.5F
                            )
                        )
                    )
                }
            }
        }
    }
}

/**
 * Shows a count followed by a dim label. For example, num "12" renders as a bold titleMedium 12,
 * then the label in bodySmall at half alpha.
 */
@Composable
private fun FollowInfoItem(num: String, text: String, onClick: () -> Unit = {}) {
    val info = buildAnnotatedString {
        withStyle(
            MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold
            ).toSpanStyle()
        ) {
            append(num)
        }
        withStyle(
            MaterialTheme.typography.bodySmall.copy(
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = 0.5F
                ),
                fontWeight = FontWeight.Bold
            ).toSpanStyle()
        ) {
            append(" $text")
        }
    }

    // The tap offset is dropped, so a tap anywhere on the count or the label calls onClick, which
    // defaults to doing nothing.
    ClickableText(text = info, onClick = { onClick() })
}

/**
 * Places the follower count, then the following count, at the start edge of a full-width box. The
 * counts arrive as strings, which AnimatedContent compares to decide when to animate.
 */
@Composable
private fun FollowInfo(
    followerNum: String,
    followingNum: String,
    onOpenFollowerDialog: () -> Unit,
    onOpenFollowingDialog: () -> Unit,
) {

    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // AnimatedContent keys on the count string, so a change from "10" to "11" animates the
            // item out and back in. Recomposing with an equal string runs no transition.
            AnimatedContent(
                targetState = followerNum,
                label = "follower num"
            ) { followerNum ->
                FollowInfoItem(
                    num = followerNum,
                    text = "粉丝",
                    onClick = onOpenFollowerDialog
                )
            }

            Spacer(modifier = Modifier.padding(8.dp))

            AnimatedContent(targetState = followingNum, label = "following num") { followingNum ->
                FollowInfoItem(
                    num = followingNum,
                    text = "关注",
                    onClick = onOpenFollowingDialog
                )
            }

        }
    }
}

/**
 * Pill-shaped button whose icon and label each animate when their value changes. enabled only
 * gates the click and the drawing is the same either way, so callers show state through
 * contentColor and backgroundColor.
 */
@Composable
private fun UserInfoButton(
    text: String,
    vector: ImageVector? = null,
    enabled: Boolean,
    contentColor: Color,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // clip comes before clickable and background, so both the press indication and the fill are
    // confined to the circle.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .clickable(
                enabled = enabled,
                onClick = onClick
            )
            .background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Row(
            modifier = Modifier.padding(
                start = 6.dp,
                top = 2.dp,
                end = 6.dp,
                bottom = 2.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A null vector shows nothing. Switching icons, for example Add to Close, animates the
            // swap.
            AnimatedContent(
                targetState = vector,
                label = "follow icon"
            ) { vector ->
                if (vector != null) {
                    Icon(
                        imageVector = vector,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = contentColor
                    )
                }
            }

            // The label animates separately from the icon, so a text change such as 隐藏 to 已隐藏
            // transitions on its own.
            AnimatedContent(
                targetState = text,
                label = "follow"
            ) { text ->
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = contentColor,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

        }
    }
}

/**
 * Profile header for another user. It derives the follow and hide button appearance from
 * data.following, data.follower and hidden, and forwards taps to onFollow and onHide.
 * followDisabled and hideDisabled switch off only the matching button's clicks.
 */
@Composable
fun UserInfoContent(
    data: GetUserInfoDataModel.Response,
    hidden: Boolean,
    followDisabled: Boolean,
    hideDisabled: Boolean,
    onFollow: () -> Unit,
    onHide: () -> Unit,
    onShowImage: (Image) -> Unit,
    onCopyText: (String) -> Unit,
    onOpenPoster: (Long) -> Unit,
    onOpenUser: (Long) -> Unit,
    onOpenUrlInternal: (String) -> Unit
) {
    val isFollow = data.following
    val beFollowed = data.follower

    // There are three cases. following false gives 关注 whatever follower is. following and follower
    // both true give 已互粉. following true with follower false gives 已关注.
    val followText = if (!isFollow) {
        "关注"
    } else if (beFollowed) {
        "已互粉"
    } else {
        "已关注"
    }

    val hideText = if (!hidden) {
        "隐藏"
    } else {
        "已隐藏"
    }

    // The icons follow the same flags: Add before following and Close after, AccountCircle while
    // not hidden and NoAccounts once hidden.
    val followIcon = if (!isFollow) Icons.Rounded.Add else Icons.Rounded.Close
    val hideIcon = if(!hidden) Icons.Rounded.AccountCircle else Icons.Rounded.NoAccounts

    // The not-following and not-hidden states use full primary and primaryContainer. The opposite
    // states use the same colors at 0.5 alpha, which is how the buttons show that an action is
    // already in effect.
    val followContentColor =
        if (!isFollow) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primary.copy(
            alpha = 0.5F
        )

    val hideContentColor =
        if (!hidden) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primary.copy(
            alpha = 0.5F
        )

    val followContainerColor =
        if (!isFollow) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.primaryContainer.copy(
            alpha = 0.5F
        )

    val hideContainerColor =
        if (!hidden) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.primaryContainer.copy(
            alpha = 0.5F
        )

    Column {

        // The id -1 user and the viewer's own profile get no content slot, so no follow or
        // hide buttons are shown.
        AvatarWithName(
            user = data.user,
            content = if (data.user.id == -1 || data.own) null else ({
                // The follow and hide buttons sit side by side, top aligned, with a 6.dp gap,
                // since the spacer's 3.dp padding counts on both sides.
                Row(verticalAlignment = Alignment.Top) {
                    UserInfoButton(
                        text = followText,
                        vector = followIcon,
                        enabled = !followDisabled,
                        contentColor = followContentColor,
                        backgroundColor = followContainerColor,
                        onClick = onFollow
                    )
                    Spacer(modifier = Modifier.padding(3.dp))
                    UserInfoButton(
                        text = hideText,
                        vector = hideIcon,
                        enabled = !hideDisabled,
                        contentColor = hideContentColor,
                        backgroundColor = hideContainerColor,
                        onClick = onHide
                    )
                }
            }),
            onShowImage = onShowImage,
            onCopyText = onCopyText
        )

        Spacer(modifier = Modifier.padding(4.dp))

        // SelectionContainer makes the motto text selectable. The three navigation callbacks are
        // handed to AnnotatedText as onOpenPage, onOpenUserZone and onOpenUrlInternal.
        SelectionContainer {
            AnnotatedText(
                text = data.user.motto,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
                onOpenPage = onOpenPoster,
                onOpenUserZone = onOpenUser,
                onOpenUrlInternal = onOpenUrlInternal
            )
        }

        Spacer(modifier = Modifier.padding(4.dp))

        // Both count callbacks are empty lambdas here, so tapping the counts on this screen does
        // nothing. UserInfoContentForMe is the variant that passes real handlers.
        FollowInfo(
            data.followerNum.toString(),
            data.followingNum.toString(),
            {},
            {}
        )
    }
}

/**
 * Profile header for the viewer's own account. AvatarWithName gets no content slot, so no follow
 * or hide buttons appear. Otherwise the motto and counts render exactly as in UserInfoContent.
 */
@Composable
fun UserInfoContentForMe(
    data: GetUserInfoDataModel.Response,
    onOpenFollowerDialog: () -> Unit,
    onOpenFollowingDialog: () -> Unit,
    onShowImage: (Image) -> Unit,
    onCopyText: (String) -> Unit,
    onOpenPoster: (Long) -> Unit,
    onOpenUser: (Long) -> Unit,
    onOpenUrlInternal: (String) -> Unit
) {
    Column {

        AvatarWithName(
            user = data.user,
            onShowImage = onShowImage,
            onCopyText = onCopyText
        )

        Spacer(modifier = Modifier.padding(4.dp))

        SelectionContainer {
            AnnotatedText(
                text = data.user.motto,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
                onOpenPage = onOpenPoster,
                onOpenUserZone = onOpenUser,
                onOpenUrlInternal = onOpenUrlInternal
            )
        }

        Spacer(modifier = Modifier.padding(4.dp))

        // Unlike UserInfoContent, the counts here forward taps to onOpenFollowerDialog and
        // onOpenFollowingDialog.
        FollowInfo(
            data.followerNum.toString(),
            data.followingNum.toString(),
            onOpenFollowerDialog,
            onOpenFollowingDialog
        )
    }
}
