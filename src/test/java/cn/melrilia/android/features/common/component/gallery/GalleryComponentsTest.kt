/*
 * Builds CommentCard and PosterCard inside the Index route of a NavHost whose Web, User and Poster
 * routes record their arguments into `seen`. Tapping a link or avatar is therefore checked by the
 * route it reaches. The card callbacks append strings to `events`, recording which comment and
 * target each reply, like or more action got. An ImageHost bound to the same controller lets
 * poster image taps be checked through imageHostState.
 */
package cn.melrilia.android.features.common.component.gallery

import androidx.compose.animation.EnterTransition.Companion.None
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.LinkAnnotation
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.image.ImageHost
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.*
import cn.melrilia.android.features.poster.PosterShowImages
import cn.melrilia.android.testing.composeHostActivity
import cn.melrilia.api.model.common.*
import cn.melrilia.api.model.http.bit101.GetPostersDataModel.ResponseItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CommentCard and PosterCard joined to MainController: links, avatars, replies, likes, images. */
@RunWith(RobolectricTestRunner::class)
class GalleryComponentsTest {
    @get:Rule(order = 0)
    val host = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private lateinit var controller: MainController
    private var seen: List<Any?> = emptyList()
    private val events = mutableListOf<String>()
    /**
     * One fixed timestamp shared by every user, comment and poster.
     */
    private val time = "2024-03-01T08:00:00+08:00"

    /**
     * Each n gives a name "m$n" plus a full URL and a low-resolution URL, so image(2) points at
     * 2.jpg and 2_low.jpg.
     */
    private fun image(n: Int) = Image("m$n", "http://127.0.0.1:1/$n.jpg", "http://127.0.0.1:1/${n}_low.jpg")
    private fun user(id: Int) = User(id, time, "u$id", image(0), "", Identity(0, "", ""))
    /**
     * The reply count is taken from sub's size, so top, holding one reply, shows a count of 1.
     */
    private fun comment(id: Int, obj: String, text: String, sub: List<Comment> = emptyList(), to: User? = null) =
        Comment(id, obj, text, emptyList(), user(id), to, time, 1, false, sub.size, sub, false)

    private val reply = comment(6, "comment5", "同意", to = user(5))
    /**
     * Three links in text order: the community site's poster and user paths, then a poster path on
     * another host. openLink indexes them in this order.
     */
    private val top = comment(5, "poster1", "见 https://android.campus-app.example/poster/12 与 " +
        "https://android.campus-app.example/user/3 及 https://other.example/poster/9", listOf(reply))

    /**
     * The poster is held in a State, so a test can swap what the same PosterCard shows without
     * setting new content.
     */
    private fun show(vararg comments: Comment, liking: Set<String> = emptySet(), poster: State<ResponseItem?> = mutableStateOf(null)) = compose.setContent {
        val nav = rememberNavController()
        controller = MainController(rememberCoroutineScope(), nav, rememberSnackbarState(rememberCoroutineScope()), rememberImageHostState())
        val anim = NavAnimation({ None }, { ExitTransition.None }, { None }, { ExitTransition.None })
        NavHost(nav, NavDestConfig.Index.route) {
            composableIndex(anim, nav) {
                Column {
                    comments.forEach { c ->
                        CommentCard(controller, c, liking, { events += "like ${it.id}" }, { _, _ -> },
                            { obj, to -> events += "reply $obj ${to.id}" }, { events += "more ${c.id}" }, {})
                    }
                    poster.value?.let { PosterCard(it, {}, PosterShowImages(controller)) }
                }
            }
            composableWeb(anim, nav) { _, url -> seen = listOf("web", url) }
            composableUser(anim, nav) { _, id -> seen = listOf("user", id) }
            composablePoster(anim, nav) { _, id -> seen = listOf("poster", id) }
        }
        ImageHost(state = controller.imageHostState, onDownloadImage = { _, _ -> })
    }

    private fun openLink(index: Int): List<Any?> {
        // Reads the annotated string of the unmerged text node containing "见"; its link
        // annotations are listed in text order.
        val text = compose.onNodeWithText("见", substring = true, useUnmergedTree = true).fetchSemanticsNode().config[Text][0]
        val link = text.getLinkAnnotations(0, text.length)[index].item as LinkAnnotation.Clickable
        // Fires the link's listener directly, as a tap on that span would.
        compose.runOnIdle { link.linkInteractionListener!!.onClick(link) }
        // Pops back after reading `seen`, so the next link is opened from the Index route again.
        return compose.runOnIdle { seen }.also { compose.runOnIdle { controller.navController.popBackStack() } }
    }

    @Test
    fun linksAndAvatarsOpenTheirPages() {
        show(top)
        // The poster id arrives as the Long 12, the user id as the String "3".
        assertEquals(listOf("poster", 12L), openLink(0))
        assertEquals(listOf("user", "3"), openLink(1))
        // The same poster path on a different host goes to the Web route with the full URL.
        assertEquals(listOf("web", "https://other.example/poster/9"), openLink(2)) // not the community site
        compose.onNodeWithContentDescription("u5的头像").performClick()
        assertEquals(listOf("user", "5"), compose.runOnIdle { seen })
    }

    @Test
    fun repliesGoUnderTheTopCommentAndLikesWaitForThePendingOne() {
        show(top, reply, liking = setOf("comment6"))
        // Both the reply card's text and the reply line inside the top card reply under comment5
        // to user 6.
        compose.onNodeWithText("u6 回复 @u5：同意").performClick()
        compose.onNodeWithText("回复 @u5：同意", useUnmergedTree = true).performClick()
        // The reply-count link is only on the top card, so it fires that card's more callback,
        // "more 5".
        compose.onNodeWithText("共1条回复 >").performClick()
        compose.onAllNodesWithContentDescription("点赞")[0].performClick()
        // comment6 is in `liking`, so its tap is dropped and only "like 5" is recorded.
        compose.onAllNodesWithContentDescription("点赞")[1].performClick() // still liking: ignored
        assertEquals(listOf("reply comment5 6", "reply comment5 6", "more 5", "like 5"), compose.runOnIdle { events })
    }

    @Test
    fun posterCardOpensTheTappedImageInTheViewer() {
        val images = (1..5).map(::image)
        val poster = mutableStateOf<ResponseItem?>(ResponseItem(1, "标题", "正文", images, user(2), 0, 0, true, time))
        show(poster = poster)
        // The second thumbnail (index 1) opens at "2/5", with all five URLs handed to the viewer.
        compose.onAllNodesWithContentDescription("image", useUnmergedTree = true)[1].performClick()
        compose.onNodeWithText("2/5").assertExists()
        assertEquals(images.map { it.url }, compose.runOnIdle { controller.imageHostState.urls })

        // the same card, given another poster, opens that poster's images
        val others = (6..9).map(::image)
        // Hides the viewer and swaps the poster in one idle block, so the next tap starts from a
        // closed viewer.
        compose.runOnIdle { controller.imageHostState.hide(); poster.value = ResponseItem(3, "另一篇", "正文", others, user(2), 0, 0, true, time) }
        compose.onAllNodesWithContentDescription("image", useUnmergedTree = true)[1].performClick()
        assertEquals(others.map { it.url }, compose.runOnIdle { controller.imageHostState.urls })
    }
}
