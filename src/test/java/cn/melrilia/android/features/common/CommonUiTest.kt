/*
 * Drives MainController against a real NavHost in which each route composable records its route
 * name and decoded arguments into `seen`, so a navigate call is checked by reading that list back.
 * The same content also mounts a more-actions bottom sheet, the image viewer and the snackbar
 * host, all bound to the controller's states, so the tests reach them through the controller. Each
 * test calls show() first, because controller and clipboard are lateinit and are only assigned
 * while that content composes.
 */
package cn.melrilia.android.features.common

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CopyAll
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import cn.melrilia.android.features.common.component.bottomsheet.BottomSheetState
import cn.melrilia.android.features.common.component.image.ImageHost
import cn.melrilia.android.features.common.component.image.rememberImageHostState
import cn.melrilia.android.features.common.component.snackbar.SnackbarHost
import cn.melrilia.android.features.common.component.snackbar.rememberSnackbarState
import cn.melrilia.android.features.common.nav.*
import cn.melrilia.android.features.poster.component.Action
import cn.melrilia.android.features.poster.component.MoreActionBottomSheet
import cn.melrilia.android.testing.composeHostActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainController with the navigation routes, snackbar, image viewer and a bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class CommonUiTest {
    /**
     * Order 0 makes this the outer rule, so the host activity rule wraps the compose rule.
     */
    @get:Rule(order = 0)
    val host = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private lateinit var controller: MainController
    private lateinit var clipboard: ClipboardManager
    /**
     * Created outside the composition and shared with the sheet composable, so the test can expand
     * it and read `visible` directly.
     */
    private val sheet = BottomSheetState()
    private val downloads = mutableListOf<String>()
    /**
     * Holds the viewer's result callback from the latest download request; the test calls it to
     * end the save in progress. It is a no-op until a download is requested.
     */
    private var finishDownload: (Boolean) -> Unit = {}
    private var copied = 0
    private var seen: List<Any?> = emptyList()
    /**
     * All four transitions are None, so a navigation switches destinations without animation
     * frames for the test clock to run.
     */
    private val anim = NavAnimation({ EnterTransition.None }, { ExitTransition.None }, { EnterTransition.None }, { ExitTransition.None })

    /**
     * Navigates once the UI is idle, then reads `seen` after a second idle wait, so the
     * destination composable has already run its recording block. For example,
     * go(NavDest.User(42)) returns ["user", "42"].
     */
    private fun go(dest: NavDest) = compose.runOnIdle { controller.navigate(dest) }.let { compose.runOnIdle { seen } }

    private fun show() = compose.setContent {
        val scope = rememberCoroutineScope()
        val nav = rememberNavController()
        clipboard = LocalClipboardManager.current
        // Assigned during composition, so tests only touch it after setContent, inside runOnIdle.
        controller = MainController(scope, nav, rememberSnackbarState(rememberCoroutineScope()), rememberImageHostState())
        NavHost(nav, NavDestConfig.Index.route) {
            // Index is the start route, so `seen` is ["index"] right after show().
            composableIndex(anim, nav) { seen = listOf("index") }
            // The flag is read back from the entry's arguments; NavDest.Login() is expected to
            // arrive as false.
            composableLogin(anim, nav) { seen = listOf("login", it.arguments?.getBoolean("community")) }
            composableWeb(anim, nav) { _, url -> seen = listOf("web", url) }
            composableSetting(anim, nav) { _, route -> seen = listOf("setting", route) }
            composableUser(anim, nav) { _, id -> seen = listOf("user", id) }
            composablePoster(anim, nav) { _, id -> seen = listOf("poster", id) }
            composablePost(anim, nav) { seen = listOf("post") }
            composableEdit(anim, nav) { _, id -> seen = listOf("edit", id) }
            composableReport(anim, nav) { _, type, id -> seen = listOf("report", type, id) }
            composableMessage(anim, nav) { seen = listOf("message") }
            composableFollowList(anim, nav) { _, type -> seen = listOf("follow", type) }
        }
        MoreActionBottomSheet(sheet, listOf(Action(Icons.Outlined.CopyAll, "复制") { copied++ }), onDismiss = {})
        ImageHost(state = controller.imageHostState, onDownloadImage = { url, onResult ->
            downloads += url
            finishDownload = onResult
        })
        SnackbarHost(controller.snackbarHostState)
    }

    @Test
    fun eachDestinationReachesItsRouteWithItsArguments() {
        show()
        assertEquals(listOf("index"), compose.runOnIdle { seen })
        assertEquals(listOf("login", false), go(NavDest.Login()))
        assertEquals(listOf("login", true), go(NavDest.Login(true)))
        // The URL holds a space, a query, a slash and a fragment, to check that the Web route
        // hands back exactly the string it was given.
        val url = "https://bit101.example/a b?q=1&r=/x#top"
        assertEquals(listOf("web", url), go(NavDest.Web(url)))
        // Setting without an argument arrives as an empty string, not null.
        assertEquals(listOf("setting", ""), go(NavDest.Setting()))
        assertEquals(listOf("setting", "theme"), go(NavDest.Setting("theme")))
        // The user id comes back as the String "42", while poster, edit and report ids come back
        // as Long, so these expectations pin each route's argument type.
        assertEquals(listOf("user", "42"), go(NavDest.User(42)))
        assertEquals(listOf("poster", 7L), go(NavDest.Poster(7)))
        assertEquals(listOf("post"), go(NavDest.Post))
        assertEquals(listOf("edit", 9L), go(NavDest.Edit(9)))
        assertEquals(listOf("report", "comment", 3L), go(NavDest.Report("comment", 3)))
        assertEquals(listOf("message"), go(NavDest.Message))
        assertEquals(listOf("follow", 1), go(NavDest.FollowList(1)))
    }

    @Test
    fun copiedTextIsConfirmedBySnackbarUntilItTimesOut() {
        show()
        compose.runOnIdle { controller.copyText(clipboard, "UID 42") }
        compose.onNodeWithText("复制成功").assertExists()
        assertEquals("UID 42", clipboard.getText()?.text)
        // 2500 ms on the test clock is expected to be past the snackbar's display time.
        compose.mainClock.advanceTimeBy(2500)
        compose.onNodeWithText("复制成功").assertDoesNotExist()
    }

    @Test
    fun imageViewerSavesTheShownImageOnceAtATime() {
        show()
        // Index 1 opens the second of the two URLs, hence the "2/2" counter.
        compose.runOnIdle { controller.imageHostState.show(listOf("https://img.example/1.jpg", "https://img.example/2.jpg"), 1) }
        compose.onNodeWithText("2/2").assertExists()
        compose.onNodeWithContentDescription("保存图片").performClick()
        assertEquals(listOf("https://img.example/2.jpg"), downloads)
        // While a save is pending the button is hidden, so a second tap cannot start another
        // download.
        compose.onNodeWithContentDescription("保存图片").assertDoesNotExist() // saving
        // Reporting the result through the held callback ends the save and brings the button back.
        compose.runOnIdle { finishDownload(true) }
        compose.onNodeWithContentDescription("保存图片").assertExists()
    }

    @Test
    fun moreActionSheetRunsAnActionAndCollapses() {
        show()
        // expand suspends, so it is launched on the controller's scope rather than called from the
        // idle block.
        compose.runOnIdle { controller.scope.launch { sheet.expand() } }
        compose.onNodeWithText("复制").performClick()
        // Waits for the action and the collapse to finish before the counter and visibility are
        // checked.
        compose.waitForIdle()
        assertEquals(1, copied)
        assertFalse(sheet.visible)
        compose.onNodeWithText("复制").assertDoesNotExist()
    }
}
