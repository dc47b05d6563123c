/*
 * Turns plain text into an annotated string whose http and https addresses are clickable links,
 * and routes each click by host and path. Text between matches is copied unchanged. A click
 * compares the link's host with the community site's host and opens a poster or user page only
 * when the whole path matches.
 */
package cn.melrilia.android.features.common.component.gallery

import android.net.Uri
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import cn.melrilia.api.COMMUNITY_BASE_URL

private val URL = Regex("""https?://[\w\-.~:/?#\[\]@!$&'()*+,;=%]+""")
/**
 * The ids have 1 to 18 digits, so toLong below cannot overflow. matchEntire needs the whole path,
 * so any segment after the id sends the link to the web page.
 */
private val POSTER_PATH = Regex("""/poster/(\d{1,18})/?""")
private val USER_PATH = Regex("""/user/(\d{1,18})/?""")

/**
 * 带链接的文本：文中的 http(s) 网址可点击。社区站点上的 /poster/{id} 与 /user/{id} 打开 App 内的
 * 帖子与用户页，其余网址在 App 内的网页中打开。
 */
@Composable
fun AnnotatedText(
    text: String,
    textStyle: TextStyle,
    onOpenPage: (Long) -> Unit,
    onOpenUserZone: (Long) -> Unit,
    onOpenUrlInternal: (String) -> Unit,
) {
    val linkStyles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary))
    val annotated = buildAnnotatedString {
        var last = 0
        URL.findAll(text).forEach { match ->
            append(text, last, match.range.first)
            val url = match.value
            withLink(LinkAnnotation.Clickable(url, linkStyles) {
                val uri = Uri.parse(url)
                val path = uri.path.orEmpty()
                val onCommunity = uri.host == Uri.parse(COMMUNITY_BASE_URL).host
                val posterId = POSTER_PATH.matchEntire(path)?.groupValues?.get(1)
                val userId = USER_PATH.matchEntire(path)?.groupValues?.get(1)
                when {
                    onCommunity && posterId != null -> onOpenPage(posterId.toLong())
                    onCommunity && userId != null -> onOpenUserZone(userId.toLong())
                    else -> onOpenUrlInternal(url)
                }
            }) { append(url) }
            // A match covering indices 5..20 appends text[last, 5) and then the link, and sets
            // last to 21 so the next slice starts after it.
            last = match.range.last + 1
        }
        append(text, last, text.length)
    }
    Text(text = annotated, style = textStyle)
}
