package cn.melrilia.android.features.postedit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.SnackbarHost
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.nav.NavDestConfig
import cn.melrilia.android.features.report.ReportScreen
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.StubNetwork
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The post, edit and report routes against the community stand-in, logged in as 甲. */
@RunWith(RobolectricTestRunner::class)
class PostEditAndReportScreenTest {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    private val sid = "1120230001"
    private val network = StubNetwork()
    private val server = CommunityServer.start(network, CommunityData(listOf(CommunityAccount(sid, "pass-a", "甲"))))
        .also { network.install() }
    private val graph get() = ApplicationProvider.getApplicationContext<App>().graph
    private val posters get() = graph.posterRepo.get()
    private lateinit var nav: NavHostController

    @After
    fun close() {
        network.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun login() = runBlocking {
        graph.loginStatus.get().sid.set(sid)
        graph.communityLoginRepo.get().login(sid, "pass-a")
    }

    private fun open(dest: NavDest) {
        compose.setContent {
            nav = rememberNavController()
            val snackbar = rememberSnackbarState(rememberCoroutineScope())
            val controller = MainController(rememberCoroutineScope(), nav, snackbar, rememberImageHostState())
            NavHost(nav, startDestination = NavDestConfig.Index.route) {
                composable(NavDestConfig.Index.route) { Text("首页") }
                composable(NavDestConfig.Post.route) { PostEditScreen(controller) }
                composable(NavDestConfig.Edit.route, NavDestConfig.Edit.arguments) { PostEditScreen(controller, it.arguments!!.getLong("id")) }
                composable(NavDestConfig.Report.route, NavDestConfig.Report.arguments) {
                    ReportScreen(controller, it.arguments!!.getString("type")!!, it.arguments!!.getLong("id"))
                }
            }
            SnackbarHost(snackbar)
        }
        go(dest)
    }

    private fun go(dest: NavDest) = compose.runOnUiThread { nav.navigate(dest.route) }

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

    private fun backHome() = waitFor { nav.currentDestination?.route == NavDestConfig.Index.route }

    private fun field(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    /** The report's button sits below the lazy list's first screen. */
    private fun submit() {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("提交"))
        compose.onNodeWithText("提交").performClick()
    }

    @Test
    fun newPosterNeedsATitleAndIsPostedWithAPickedImage() {
        open(NavDest.Post)
        compose.onNodeWithText("发布").performClick()
        waitFor { shown("标题不能为空") }

        field(0, "新帖")
        field(1, "正文")
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        shadowOf(ApplicationProvider.getApplicationContext<App>().contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        compose.onNodeWithContentDescription("添加图片").performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        waitFor { compose.onAllNodesWithContentDescription("image").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("发布").performClick()
        backHome()
        val posted = runBlocking { posters.getPosters("newest") }.single()
        assertEquals("新帖" to "正文", posted.title to posted.text)
        assertEquals(1, posted.images.size)
    }

    @Test
    fun posterIsLoadedForEditingAndSaved() {
        val id = runBlocking { posters.postPoster("旧标题", "正文", emptyList(), true, true, 0) }
        open(NavDest.Edit(id))
        waitFor { shown("旧标题") }
        field(0, "新标题")
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.onNodeWithText("保存").performClick()
        backHome()
        val poster = runBlocking { posters.getPoster(id) }
        assertEquals(listOf("新标题", "正文"), listOf(poster.title, poster.text))
        assertFalse(poster.anonymous)
    }

    @Test
    fun reportNeedsATypeAndReachesThePosterAndTheComment() {
        val id = runBlocking { posters.postPoster("帖子", "", emptyList(), false, true, 0) }
        val comment = runBlocking { graph.reactionRepo.get().commentPoster(id, "评论", false) }.id
        open(NavDest.Report("poster", id))
        waitFor { shown("垃圾广告") }
        submit()
        waitFor { shown("请选择举报类型") }
        compose.onNodeWithText("垃圾广告").performClick()
        field(0, "广告")
        submit()
        backHome()

        go(NavDest.Report("comment", comment.toLong()))
        waitFor { shown("人身攻击") }
        compose.onNodeWithText("人身攻击").performClick()
        submit()
        backHome()
        assertEquals(
            listOf("poster$id" to "广告", "comment$comment" to ""),
            server.reports.map { it.obj to it.text },
        )
        assertEquals(listOf(4L, 3L), server.reports.map { it.typeId })
    }
}
