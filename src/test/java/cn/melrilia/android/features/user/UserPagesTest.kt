/*
 * Exercises the Mine page, another user's page, the follow list and the message page with two
 * community accounts: 甲 signed in through the app, and 乙 acting through its own repositories built
 * on an APIManager whose client adds 乙's login cookie to every request. Each test first creates
 * activity as 乙 or 甲 with blocking calls (posts, follows, comments, likes), then checks what 甲
 * sees and confirms the effects by reading the repositories on either side. Lists load page by
 * page, so the tests swipe up on the scrollable list until an item from a later page appears.
 */
package cn.melrilia.android.features.user

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import cn.melrilia.android.data.common.HashUtils
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.DefaultPosterRepo
import cn.melrilia.android.data.repo.DefaultReactionRepo
import cn.melrilia.android.data.repo.DefaultUserRepo
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.COMMUNITY
import cn.melrilia.android.testing.signIn
import cn.melrilia.api.Bit101Api
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel
import cn.melrilia.api.model.http.bit101.PostLoginDataModel
import cn.melrilia.stubs.CommunityAccount
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the 我的 page: the Mine page, a user's page, the follow list and the message page. */
@RunWith(RobolectricTestRunner::class)
class UserPagesTest : AppJobTest(
    community = COMMUNITY.copy(accounts = COMMUNITY.accounts + CommunityAccount("1120230002", "pass-b", "乙")),
    prepare = { signIn() },
) {
    // 乙 acts through its own token; 甲 is the signed-in student
    private val b = object : APIManager {
        // Logs 乙 in once when the object is built, sending the password's MD5; !! throws if the
        // reply has no body.
        private val token = runBlocking { Bit101Api().auth.login(PostLoginDataModel.Body("1120230002", HashUtils.md5("pass-b"))).body()!!.fakeCookie }
        // Every request from this client carries 乙's cookie in the "fake-cookie" header.
        override val api = Bit101Api(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("fake-cookie", token).build()) }.build())
        // Switching does nothing, so 乙 keeps the one client.
        override suspend fun switch(webVpn: Boolean) = Unit
    }
    private val bUsers = DefaultUserRepo(b)
    private val bReactions = DefaultReactionRepo(b)
    // Read while the test object is built, after the base class has signed 甲 in before launch.
    private val aId = runBlocking { graph.userRepo.get().getUserInfo().user.id.toLong() }
    private val bId = runBlocking { bUsers.getUserInfo().user.id.toLong() }

    private fun postAsA(title: String) = runBlocking { graph.posterRepo.get().postPoster(title, "正文", emptyList(), false, true, 0) }

    // onNode needs a single node with a scroll-to-index action, the page's list.
    private fun scrollDown() = app.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }

    // Unlike the base helpers, this takes the first of several nodes with the description.
    private fun clickIcon(description: String) {
        waitFor { app.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        app.onAllNodesWithContentDescription(description)[0].performClick()
    }

    @Test
    fun minePageShowsCountsOpensTheFollowListAndAUserToFollowHideAndPageThrough() {
        runBlocking {
            // 21 posts numbered 0 to 20: number 20 is shown first and number 0 only once a later
            // page loads.
            repeat(21) { DefaultPosterRepo(b, graph.gallerySettings.get()).postPoster("乙的帖子$it", "", emptyList(), false, true, 0) }
            bUsers.follow(aId)
            bReactions.commentPoster(postAsA("甲的帖子"), "好", false)
        }
        click("我的")
        // the badge counts the follow and the comment
        waitFor { shown("甲 普通用户") && shown("1 粉丝") && shown("2") }
        click("1 粉丝")
        click("乙")
        // 乙's page shows a "关注" button, since 甲 does not follow 乙 yet.
        waitFor { shown("乙的帖子20") && shown("关注") }

        click("关注")
        // 乙 follows 甲 back
        waitFor { shown("已互粉") && shown("1 粉丝") }
        assertEquals(listOf("甲"), runBlocking { bUsers.getFollowers() }.map { it.nickname })
        // Hiding is confirmed by the hidden flag on 乙's user info.
        click("隐藏")
        waitFor("已隐藏")
        assertTrue(runBlocking { graph.userRepo.get().getUserInfo(bId) }.hidden)
        // Clicking "已互粉" unfollows, so 乙's follower count drops to 0.
        click("已互粉")
        waitFor("0 粉丝")

        // the second page comes when the list end nears
        waitFor { scrollDown(); shown("乙的帖子0") }
    }

    @Test
    fun messagePageShowsUnreadCountsReadsATypePageByPageAndOpensTheLink() {
        val posterId = postAsA("甲的帖子")
        runBlocking {
            // 21 comments, so "评论0" appears only after scrolling loads the next page.
            repeat(21) { bReactions.commentPoster(posterId, "评论$it", false) }
            bReactions.likePoster(posterId)
            bUsers.follow(aId)
        }
        click("我的")
        clickIcon("消息")
        // the comment tab is read first; the other types still count as unread
        waitFor { shown("评论20") && shown("点赞 1") && shown("关注 1") }
        waitFor { scrollDown(); shown("评论0") }

        click("点赞 1")
        // Opening the likes tab removes its badge and lists 乙 once as the liker.
        waitFor { !shown("点赞 1") && app.onAllNodesWithText("乙").fetchSemanticsNodes().size == 1 }
        // After the comments and likes have been read, the repository must report the counts in
        // this one response.
        assertEquals(GetSeparateMessagesNumberDataModel.Response(0, 1, 0, 0), runBlocking { graph.messageRepo.get().getSeparateUnreadMessageCount() })
        // Clicking the liker's row opens the poster that was liked.
        click("乙")
        // the poster route shows the liked poster
        waitFor("甲的帖子")
    }
}
