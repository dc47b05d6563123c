/*
 * Runs the app signed in through signIn() and drives posting, editing and reporting through the
 * UI. Outcomes are checked through posterRepo or the reports recorded by the test server. The edit
 * and report tests first create their poster through the repo, so its id is known and "#id" can
 * show when the poster page is open.
 */
package cn.melrilia.android.features.postedit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.signIn
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the start: the post route from the gallery, edit and report from a poster, as 甲. */
@RunWith(RobolectricTestRunner::class)
class PostEditAndReportScreenTest : AppJobTest(prepare = { signIn() }) {
    // A getter, so each use fetches the repo from the graph at that moment.
    private val posters get() = graph.posterRepo.get()

    private fun field(index: Int, text: String) = app.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    private fun described(description: String) = app.onAllNodesWithContentDescription(description)

    // Waits until a node with the description exists, then clicks the first one.
    private fun press(description: String) = waitFor { described(description).fetchSemanticsNodes().isNotEmpty() }
        .let { described(description)[0].performClick() }

    /** Opens the gallery page, in it the poster titled [title], then its more-actions sheet. */
    private fun openPosterMore(title: String, id: Long) {
        click("话廊")
        click(title)
        // The poster page shows "#id", which serves as the sign that it has opened.
        waitFor("#$id")
        press("更多")
    }

    /** The report's button sits below the lazy list's first screen. */
    private fun submit() {
        // The node only exists once the lazy list has composed it, so the list is scrolled to it
        // before the click.
        app.onNode(hasScrollAction()).performScrollToNode(hasText("提交"))
        app.onNodeWithText("提交").performClick()
    }

    @Test
    fun newPosterNeedsATitleAndIsPostedWithAPickedImage() {
        click("话廊")
        press("发帖")
        click("发布")
        waitFor("标题不能为空")

        field(0, "新帖")
        field(1, "正文")
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        // Registers three bytes for the URI, so the picked image can be read through the content
        // resolver.
        shadowOf(ApplicationProvider.getApplicationContext<App>().contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        press("添加图片")
        // The add-image button is expected to start a GET_CONTENT request; its result is sent back
        // with the URI on the UI thread.
        val picker = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        app.runOnUiThread { shadowOf(app.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        waitFor { described("image").fetchSemanticsNodes().isNotEmpty() }

        click("发布")
        waitFor { shown("最新") && !shown("发布") }
        // single() requires the newest list to hold only the new poster.
        val posted = runBlocking { posters.getPosters("newest") }.single()
        assertEquals("新帖" to "正文", posted.title to posted.text)
        assertEquals(1, posted.images.size)
    }

    @Test
    fun posterIsLoadedForEditingAndSaved() {
        val id = runBlocking { posters.postPoster("旧标题", "正文", emptyList(), true, true, 0) }
        openPosterMore("旧标题", id)
        click("修改")
        waitFor { shown("保存") && shown("旧标题") && !shown("#$id") }
        field(0, "新标题")
        // Flips the first toggle; the saved poster is then expected to be no longer anonymous.
        app.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        click("保存")
        waitFor { shown("#$id") && shown("新标题") && !shown("保存") }
        val poster = runBlocking { posters.getPoster(id) }
        assertEquals(listOf("新标题", "正文"), listOf(poster.title, poster.text))
        assertFalse(poster.anonymous)
    }

    @Test
    fun reportNeedsATypeAndReachesThePosterAndTheComment() {
        val id = runBlocking { posters.postPoster("帖子甲", "", emptyList(), false, true, 0) }
        val comment = runBlocking { graph.reactionRepo.get().commentPoster(id, "评论", false) }.id
        openPosterMore("帖子甲", id)
        click("举报")
        waitFor { shown("举报帖子") && !shown("#$id") }
        // Submitting before a type is chosen must show the type error and keep the form open.
        submit()
        waitFor("请选择举报类型")
        click("垃圾广告")
        field(0, "广告")
        submit()
        waitFor { shown("#$id") && !shown("举报帖子") }

        waitFor("评论")
        // a comment's sheet opens on a long touch at its top-left corner, clear of its avatar and likes
        app.onAllNodesWithText("评论")[0].performTouchInput { longClick(Offset(2f, 2f)) }
        click("举报")
        waitFor { shown("举报评论") && !shown("#$id") }
        click("人身攻击")
        submit()
        waitFor { shown("#$id") && !shown("举报评论") }
        // Reports are expected in submit order, poster first, with the comment's report text left
        // empty.
        assertEquals(
            listOf("poster$id" to "广告", "comment$comment" to ""),
            server.reports.map { it.obj to it.text },
        )
        assertEquals(listOf(4L, 3L), server.reports.map { it.typeId })
    }
}
