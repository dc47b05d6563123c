package cn.melrilia.android.features.user

import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.App
import cn.melrilia.android.data.common.HashUtils
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.DefaultPosterRepo
import cn.melrilia.android.data.repo.DefaultReactionRepo
import cn.melrilia.android.data.repo.DefaultUserRepo
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.nav.NavDestConfig
import cn.melrilia.android.features.message.MessageScreen
import cn.melrilia.android.testing.HiltHostActivity
import cn.melrilia.android.testing.hiltHostActivity
import cn.melrilia.api.Bit101Api
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel
import cn.melrilia.api.model.http.bit101.PostLoginDataModel
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.StubNetwork
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Mine page, a user's page, the follow list and the message page against the community stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserPagesTest {
    @get:Rule(order = 0)
    val host = hiltHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<HiltHostActivity>()

    private val network = StubNetwork().also {
        CommunityServer.start(it, CommunityData(listOf(CommunityAccount("1120230001", "pass-a", "甲"), CommunityAccount("1120230002", "pass-b", "乙"))))
    }.install()
    private val graph get() = ApplicationProvider.getApplicationContext<App>().graph
    private lateinit var nav: NavHostController

    // 乙 acts through its own token; 甲 signs in through the graph
    private val b = object : APIManager {
        private val token = runBlocking { Bit101Api().auth.login(PostLoginDataModel.Body("1120230002", HashUtils.md5("pass-b"))).body()!!.fakeCookie }
        override val api = Bit101Api(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("fake-cookie", token).build()) }.build())
        override suspend fun switch(webVpn: Boolean) = Unit
    }
    private val bUsers = DefaultUserRepo(b)
    private val bReactions = DefaultReactionRepo(b)
    private val aId = runBlocking {
        graph.loginStatus.get().sid.set("1120230001")
        graph.communityLoginRepo.get().login("1120230001", "pass-a")
        graph.userRepo.get().getUserInfo().user.id.toLong()
    }
    private val bId = runBlocking { bUsers.getUserInfo().user.id.toLong() }

    @After
    fun close() {
        network.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(dest: NavDest? = null) {
        compose.setContent {
            nav = rememberNavController()
            val controller = MainController(rememberCoroutineScope(), nav, rememberSnackbarState(rememberCoroutineScope()), rememberImageHostState())
            NavHost(nav, startDestination = NavDestConfig.Index.route) {
                composable(NavDestConfig.Index.route) { UserScreen(controller, uid = 0) }
                composable(NavDestConfig.User.route, NavDestConfig.User.arguments) { UserScreen(controller, it.arguments!!.getString("uid")!!) }
                composable(NavDestConfig.FollowList.route, NavDestConfig.FollowList.arguments) { MyFollowListScreen(controller, it.arguments!!.getInt("type")) }
                composable(NavDestConfig.Message.route) { MessageScreen(controller) }
                composable(NavDestConfig.Poster.route, NavDestConfig.Poster.arguments) { Text("帖子 ${it.arguments!!.getLong("id")}") }
            }
        }
        dest?.let { compose.runOnUiThread { nav.navigate(it.route) } }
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

    private fun scrollDown() = compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }

    private fun postAsA(title: String) = runBlocking { graph.posterRepo.get().postPoster(title, "正文", emptyList(), false, true, 0) }

    @Test
    fun minePageShowsProfileAndUnreadCountAndOpensTheFollowListAndAFollower() {
        runBlocking {
            DefaultPosterRepo(b, graph.gallerySettings.get()).postPoster("乙的帖子", "", emptyList(), false, true, 0)
            bUsers.follow(aId)
            bReactions.commentPoster(postAsA("甲的帖子"), "好", false)
        }
        open()
        // the badge counts the follow and the comment
        waitFor { shown("甲 普通用户") && shown("1 粉丝") && shown("2") }
        compose.onNodeWithText("1 粉丝").performClick()
        waitFor { shown("乙") }
        compose.onNodeWithText("乙").performClick()
        waitFor { nav.currentDestination?.route == NavDestConfig.User.route && shown("乙的帖子") }
    }

    @Test
    fun userPageFollowsHidesUnfollowsAndReadsThePostersPageByPage() {
        runBlocking { repeat(21) { DefaultPosterRepo(b, graph.gallerySettings.get()).postPoster("乙的帖子$it", "", emptyList(), false, true, 0) } }
        open(NavDest.User(bId))
        waitFor { shown("乙的帖子20") && shown("关注") }
        compose.onNodeWithText("关注").performClick()
        waitFor { shown("已关注") && shown("1 粉丝") }
        assertEquals(listOf("甲"), runBlocking { bUsers.getFollowers() }.map { it.nickname })
        compose.onNodeWithText("隐藏").performClick()
        waitFor { shown("已隐藏") }
        assertTrue(runBlocking { graph.userRepo.get().getUserInfo(bId) }.hidden)
        compose.onNodeWithText("已关注").performClick()
        waitFor { shown("0 粉丝") }

        // the second page comes when the list end nears
        waitFor { scrollDown(); shown("乙的帖子0") }
    }

    @Test
    fun messagePageShowsUnreadCountsReadsATypePageByPageAndOpensTheLink() {
        val posterId = postAsA("甲的帖子")
        runBlocking {
            repeat(21) { bReactions.commentPoster(posterId, "评论$it", false) }
            bReactions.likePoster(posterId)
            bUsers.follow(aId)
        }
        open(NavDest.Message)
        // the comment tab is read first; the other types still count as unread
        waitFor { shown("评论20") && shown("点赞 1") && shown("关注 1") }
        waitFor { scrollDown(); shown("评论0") }

        compose.onNodeWithText("点赞 1").performClick()
        waitFor { !shown("点赞 1") && compose.onAllNodesWithText("乙").fetchSemanticsNodes().size == 1 }
        assertEquals(GetSeparateMessagesNumberDataModel.Response(0, 1, 0, 0), runBlocking { graph.messageRepo.get().getSeparateUnreadMessageCount() })
        compose.onNodeWithText("乙").performClick()
        waitFor { shown("帖子 $posterId") }
    }
}
