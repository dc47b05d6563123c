package cn.melrilia.android.features.poster

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.ImageHostState
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.nav.NavDestConfig
import cn.melrilia.android.features.gallery.GalleryScreen
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.api.COMMUNITY_BASE_URL
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.StubNetwork
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The gallery page and the poster route against the community stand-in, signed in as 甲. */
@RunWith(RobolectricTestRunner::class)
class GalleryPosterScreenTest {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    private val sid = "1120230001"
    private val network = StubNetwork().also { CommunityServer.start(it, CommunityData(listOf(CommunityAccount(sid, "pass-a", "甲")))) }.install()
    private val graph get() = ApplicationProvider.getApplicationContext<App>().graph
    private val posters get() = graph.posterRepo.get()
    private val reactions get() = graph.reactionRepo.get()
    private val picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
    private lateinit var nav: NavHostController
    private lateinit var images: ImageHostState

    @Before
    fun login() = runBlocking {
        graph.loginStatus.get().sid.set(sid)
        graph.communityLoginRepo.get().login(sid, "pass-a")
        shadowOf(compose.activity.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
    }

    @After
    fun close() {
        network.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun post(title: String, text: String, mids: List<String> = emptyList()) =
        runBlocking { posters.postPoster(title, text, mids, false, true, 0) }

    private fun open(posterId: Long? = null) {
        compose.setContent {
            nav = rememberNavController()
            images = rememberImageHostState()
            val controller = MainController(rememberCoroutineScope(), nav, rememberSnackbarState(rememberCoroutineScope()), images)
            NavHost(nav, startDestination = "gallery") {
                composable("gallery") { GalleryScreen(controller) }
                composable(NavDestConfig.Poster.route, NavDestConfig.Poster.arguments) { PosterScreen(controller, it.arguments!!.getLong("id")) }
                for (dest in listOf(NavDestConfig.User, NavDestConfig.Post, NavDestConfig.Edit, NavDestConfig.Report)) {
                    composable(dest.route, dest.arguments) { Text(dest.route) }
                }
            }
        }
        posterId?.let { compose.runOnUiThread { nav.navigate(NavDest.Poster(it).route) } }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The first node showing text, scrolled into view when it is in a list and off the screen. */
    private fun node(text: String) = waitFor { shown(text) }.let { compose.onAllNodesWithText(text)[0] }
        .apply { if (fetchSemanticsNode().boundsInRoot.run { height < 1f || bottom > compose.onRoot().fetchSemanticsNode().boundsInRoot.bottom }) performScrollTo() }

    private fun click(text: String) = node(text).performClick()

    private fun at(dest: NavDestConfig, vararg args: Pair<String, Any>) = waitFor {
        val entry = nav.currentBackStackEntry
        entry?.destination?.route == dest.route && args.all { (k, v) -> entry.arguments?.get(k) == v }
    }

    private fun back() = compose.runOnUiThread { nav.popBackStack() }

    /** Touches a comment at its top-left corner, clear of its avatar, likes and replies. */
    private fun touch(text: String, long: Boolean = false) =
        node(text).performTouchInput { if (long) longClick(Offset(2f, 2f)) else click(Offset(2f, 2f)) }

    private fun more() = compose.onNodeWithContentDescription("更多").performClick()

    private fun write(text: String) {
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(text)
    }

    @Test
    fun galleryListsSearchesAndOpensPostersTheirImagesAuthorsAndThePostRoute() {
        val image = runBlocking { graph.uploadRepo.get().uploadImage(picture) }
        val spring = post("春游", "去香山")
        post("考试", "复习资料", listOf(image.mid))
        open()
        waitFor { shown("春游") && shown("考试") }
        click("热门")
        waitFor { shown("春游") && shown("考试") }

        click("搜索")
        write("复习")
        compose.onNodeWithContentDescription("搜索").performClick()
        waitFor { shown("考试") && !shown("春游") }
        compose.onNodeWithContentDescription("image", useUnmergedTree = true).performClick()
        waitFor { images.visible }
        assertEquals(listOf(image.url), images.urls)

        click("最新")
        click("春游")
        at(NavDestConfig.Poster, "id" to spring)
        back()
        waitFor { shown("春游") }
        compose.onAllNodesWithContentDescription("甲的头像")[0].performClick()
        at(NavDestConfig.User, "uid" to runBlocking { posters.getPoster(spring).user.id.toString() })
        back()
        compose.onNodeWithContentDescription("发帖").performClick()
        at(NavDestConfig.Post)
    }

    @Test
    fun posterIsLikedCommentedWithAnImageRepliedAndItsCommentAndItselfDeleted() {
        val id = post("春游", "去香山")
        open(id)
        waitFor { shown("去香山") && shown("这里没有评论呢") }
        compose.onAllNodesWithContentDescription("点赞")[0].performClick()
        waitFor { runBlocking { posters.getPoster(id).like } }

        click("快来评论吧")
        write("好玩")
        compose.onNodeWithContentDescription("添加图片").performClick()
        val activity = shadowOf(compose.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        waitFor { compose.onAllNodesWithContentDescription("图片").fetchSemanticsNodes().isNotEmpty() }
        click("发送")
        waitFor { shown("好玩") && !shown("评论帖子") }
        val comment = runBlocking { reactions.getPosterComments(id) }.single()
        assertEquals(1, comment.images.size)

        touch("好玩")
        waitFor { shown("回复 @甲") }
        write("同去")
        click("发送")
        waitFor { shown("共1条回复 >") }
        assertEquals("同去", runBlocking { reactions.getCommentReplies(comment.id.toLong()) }.single().text)
        compose.onAllNodesWithContentDescription("点赞")[1].performClick()
        waitFor { runBlocking { reactions.getPosterComments(id) }.single().like }

        click("共1条回复 >")
        waitFor { shown("回复") && shown("同去") }
        back()
        touch("好玩", long = true)
        click("删除")
        waitFor { shown("这里没有评论呢") }
        assertTrue(runBlocking { reactions.getPosterComments(id) }.isEmpty())

        more()
        click("删除")
        waitFor { nav.currentDestination?.route == "gallery" }
        assertTrue(runBlocking { posters.getPosters("newest") }.isEmpty())
    }

    @Test
    fun moreActionsEditReportCopyAndOpenTheBrowser() {
        val id = post("春游", "去香山")
        val comment = runBlocking { reactions.commentPoster(id, "评论一", false) }
        open(id)
        waitFor { shown("评论一") }
        more()
        click("修改")
        at(NavDestConfig.Edit, "id" to id)
        back()
        more()
        click("外部打开")
        waitFor { shadowOf(compose.activity).nextStartedActivity?.data == Uri.parse(COMMUNITY_BASE_URL + "poster/$id") }
        more()
        click("举报")
        at(NavDestConfig.Report, "type" to "poster", "id" to id)
        back()

        touch("评论一", long = true)
        click("复制")
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)
        waitFor { clipboard.primaryClip?.getItemAt(0)?.text == "评论一" }
        touch("评论一", long = true)
        click("举报")
        at(NavDestConfig.Report, "type" to "comment", "id" to comment.id.toLong())
    }
}
