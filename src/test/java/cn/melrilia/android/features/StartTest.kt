package cn.melrilia.android.features

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.melrilia.android.config.setting.base.PageShowOnNav
import cn.melrilia.android.testing.AppJobTest
import cn.melrilia.android.testing.COMMUNITY
import cn.melrilia.android.testing.SCHOOL_PASSWORD
import cn.melrilia.android.testing.STUDENT
import cn.melrilia.android.testing.signIn
import cn.melrilia.api.COMMUNITY_BASE_URL
import cn.melrilia.stubs.CommunityAccount
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the launcher activity: the index and its bar from the page settings, the update dialog. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppJobTest(
    community = COMMUNITY.copy(version = COMMUNITY.version + mapOf("version_code" to 6, "version_name" to "1.4.0", "msg" to "新功能")),
) {
    @Test
    fun indexShowsTheBarFromThePageSettingsAndTheUpdateDialogOffersANewerVersion() {
        waitFor("发现新版本 1.4.0")
        click("忽略此版本")
        waitFor { !shown("发现新版本 1.4.0") }
        assertEquals(6L, runBlocking { graph.aboutSettings.get().ignoreVersion.get() })

        listOf("日程", "地图", "网页", "话廊", "我的").forEach { assertTrue(it, shown(it)) }
        assertTrue(shown("登录校园账号后使用课表和校园查询"))
        runBlocking { graph.pageSettings.get().pageOrder.set(listOf(PageShowOnNav.Schedule, PageShowOnNav.Mine)) }
        waitFor { !shown("地图") && !shown("话廊") && shown("我的") }
    }
}

/** The web page opens the community site with the session's token. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : AppJobTest(prepare = { signIn() }) {
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    @Test
    fun webPageLoadsTheCommunitySiteWithTheToken() {
        click("网页")
        waitFor { app.activity.window.decorView.webView() != null }
        val web = shadowOf(app.activity.window.decorView.webView())
        assertEquals(COMMUNITY_BASE_URL, web.lastLoadedUrl)
        val token = runBlocking { graph.loginStatus.get().fakeCookie.get() }
        assertTrue(token.isNotBlank())
        assertEquals(token, web.lastAdditionalHttpHeaders["fake-cookie"])
    }
}

/**
 * With only the school session stored, the keep-alive signs in to the community by itself
 * (with the digest of the stored password, which this student also uses there).
 */
@RunWith(RobolectricTestRunner::class)
class CommunitySessionTest : AppJobTest(community = COMMUNITY.copy(listOf(CommunityAccount(STUDENT, SCHOOL_PASSWORD, "甲"))), prepare = {
    schoolLoginRepo.get().login(STUDENT, SCHOOL_PASSWORD, smsCodeRequestHub.get().createSmsCodeHandler())
}) {
    @Test
    fun keepAliveConnectsTheCommunityFromTheSchoolIdentity() {
        click("话廊")
        // the page shows its content once connected: neither the retry nor the connecting button
        waitFor { runBlocking { graph.loginStatus.get().fakeCookie.get() }.isNotBlank() && !shown("立即重试") && !shown("正在连接") }
    }
}
