/*
 * Drives the gallery list and the poster page through Compose test nodes, creating posters,
 * comments and uploads directly through the graph's repositories and then checking both what the
 * screen shows and what those repositories report. Sign-in happens before launch through the base
 * class, so each test starts signed in on the home screen. Navigation clicks text or content
 * descriptions, and each helper waits on the main looper until its target node appears before
 * acting on the first match. The picture URI is backed by three bytes in the activity's shadow
 * content resolver, so the direct upload and the picker result in the comment flow read the same
 * data.
 */
package cn.melrilia.android.features.poster

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.signIn
import cn.melrilia.api.COMMUNITY_BASE_URL
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the start: the gallery page and the poster route, signed in as 甲. */
@RunWith(RobolectricTestRunner::class)
class GalleryPosterScreenTest : AppJobTest(prepare = { signIn() }) {
    // Both repositories are read through get() on every access rather than stored once.
    private val posters get() = graph.posterRepo.get()
    private val reactions get() = graph.reactionRepo.get()
    // Lazy, so the activity's content resolver is touched only inside a test; the registered
    // supplier hands out a new three-byte stream each time the URI is opened.
    private val picture by lazy {
        Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
            .also { shadowOf(app.activity.contentResolver).registerInputStreamSupplier(it) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) } }
    }

    // Posts without the UI and returns what postPoster returns, which the tests use as the poster
    // id for the "#id" text and for later repository calls.
    private fun post(title: String, text: String, mids: List<String> = emptyList()) =
        runBlocking { posters.postPoster(title, text, mids, false, true, 0) }

    // Waits until the text is shown, then takes the first of possibly several matching nodes.
    private fun node(text: String) = waitFor(text).let { app.onAllNodesWithText(text)[0] }

    // Only the "image" description is looked up in the unmerged tree; every other description is
    // matched on the merged tree.
    private fun described(description: String) = app.onAllNodesWithContentDescription(description, useUnmergedTree = description == "image")

    // Waits until at least one node carries the description, then clicks the first.
    private fun press(description: String) = waitFor { described(description).fetchSemanticsNodes().isNotEmpty() }
        .let { described(description)[0].performClick() }

    // Dispatches back on the UI thread through the activity's dispatcher, the same path the system
    // back takes.
    private fun back() = app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }

    /** Touches a comment at its top-left corner, clear of its avatar, likes and replies. */
    private fun touch(text: String, long: Boolean = false) =
        node(text).performTouchInput { if (long) longClick(Offset(2f, 2f)) else click(Offset(2f, 2f)) }

    // Targets whichever editable node comes first, so it relies on the screen having one text
    // field in front.
    private fun write(text: String) {
        waitFor { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        app.onAllNodes(hasSetTextAction())[0].performTextReplacement(text)
    }

    /** Opens the gallery page and in it the poster titled [title]. */
    private fun openPoster(title: String, id: Long) {
        click("话廊")
        click(title)
        // The "#id" text is what marks this exact poster's page as loaded.
        waitFor("#$id")
    }

    @Test
    fun galleryListsSearchesAndOpensPostersTheirImagesAndAuthors() {
        // The upload gives the second poster an image, which the search result below then opens in
        // the viewer.
        val image = runBlocking { graph.uploadRepo.get().uploadImage(picture) }
        val spring = post("春游", "去香山")
        post("考试", "复习资料", listOf(image.mid))
        click("话廊")
        waitFor { shown("春游") && shown("考试") }
        // Switching to the "热门" tab must still list both posters.
        click("热门")
        waitFor { shown("春游") && shown("考试") }

        click("搜索")
        // "复习" occurs only in the second poster's body, so the search must drop "春游".
        write("复习")
        press("搜索")
        waitFor { shown("考试") && !shown("春游") }
        press("image")
        // "1/1" is the viewer's position text: the first of one image.
        waitFor("1/1")
        back()
        waitFor { !shown("1/1") }

        click("最新")
        click("春游")
        waitFor("#$spring")
        back()
        waitFor { shown("春游") && !shown("#$spring") }
        // The avatar button opens the author's page, checked against the UID the repository gives
        // for the poster's user.
        press("甲的头像")
        waitFor("UID：" + runBlocking { posters.getPoster(spring).user.id })
    }

    @Test
    fun posterIsLikedCommentedWithAnImageRepliedAndItsCommentAndItselfDeleted() {
        val id = post("春游", "去香山")
        openPoster("春游", id)
        // "这里没有评论呢" is the empty-comment text, so the poster starts with no comments.
        waitFor { shown("去香山") && shown("这里没有评论呢") }
        press("点赞")
        // The like is confirmed in the repository, not only in the icon.
        waitFor { runBlocking { posters.getPoster(id).like } }

        click("快来评论吧")
        write("好玩")
        press("添加图片")
        val activity = shadowOf(app.activity)
        // Pressing "添加图片" starts an activity for result; the shadow answers it with RESULT_OK and
        // the picture URI, as a system picker would.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        waitFor { described("图片").fetchSemanticsNodes().isNotEmpty() }
        click("发送")
        // The comment is sent once its text is listed and the "评论帖子" editor has closed.
        waitFor { shown("好玩") && !shown("评论帖子") }
        // single() fails unless exactly one comment exists.
        val comment = runBlocking { reactions.getPosterComments(id) }.single()
        assertEquals(1, comment.images.size)

        // Touching the comment body opens a reply addressed to its author.
        touch("好玩")
        waitFor("回复 @甲")
        write("同去")
        click("发送")
        waitFor("共1条回复 >")
        assertEquals("同去", runBlocking { reactions.getCommentReplies(comment.id.toLong()) }.single().text)
        // Index 1 is the comment's like, since the first "点赞" node is the poster's, which was
        // already liked above.
        described("点赞")[1].performClick()
        waitFor { runBlocking { reactions.getPosterComments(id) }.single().like }

        // the count sits below the screen, under the comment's image
        app.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("共1条回复 >"))
        click("共1条回复 >")
        // the replies alone, under the comment now shown without its count
        waitFor { shown("回复") && shown("同去") && !shown("共1条回复 >") }
        back()
        // A long press opens the comment's menu rather than a reply.
        touch("好玩", long = true)
        click("删除")
        waitFor("这里没有评论呢")
        assertTrue(runBlocking { reactions.getPosterComments(id) }.isEmpty())

        // "更多" opens the poster's own menu; deleting there leaves for the list, where the poster's
        // "#id" must be gone.
        press("更多")
        click("删除")
        waitFor { shown("最新") && !shown("#$id") }
        assertTrue(runBlocking { posters.getPosters("newest") }.isEmpty())
    }

    @Test
    fun moreActionsCopyAndOpenTheBrowser() {
        val id = post("春游", "去香山")
        // The comment is added through the repository so the test can go straight to its menu.
        runBlocking { reactions.commentPoster(id, "评论一", false) }
        openPoster("春游", id)
        press("更多")
        click("外部打开")
        // The external open must start an activity whose data is the community base URL plus
        // "poster/" and the id.
        waitFor { shadowOf(app.activity).nextStartedActivity?.data == Uri.parse(COMMUNITY_BASE_URL + "poster/$id") }

        touch("评论一", long = true)
        click("复制")
        val clipboard = app.activity.getSystemService(ClipboardManager::class.java)
        // Copying puts the comment's text in the first item of the primary clip.
        waitFor { clipboard.primaryClip?.getItemAt(0)?.text == "评论一" }
    }
}
