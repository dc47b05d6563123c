package cn.melrilia.android.testing

import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import cn.melrilia.android.App
import cn.melrilia.android.di.AppGraph
import cn.melrilia.android.features.MainActivity
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.SchoolStubs
import cn.melrilia.stubs.SsoAccount
import cn.melrilia.stubs.StubCalendarEvent
import cn.melrilia.stubs.StubNetwork
import cn.melrilia.stubs.StubTerm
import cn.melrilia.stubs.TeachingCenterData
import java.time.LocalDate
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

const val STUDENT = "1120240001"
const val SCHOOL_PASSWORD = "school-pw"
const val COMMUNITY_PASSWORD = "bit101-pw"
val COMMUNITY = CommunityData(listOf(CommunityAccount(STUDENT, COMMUNITY_PASSWORD, "甲")), mapOf(STUDENT to SCHOOL_PASSWORD))
val TERM = StubTerm("2024-2025-1", "2024-2025学年第一学期", LocalDate.of(2024, 9, 2))

/**
 * A job's test from the app's start: the stand-ins of stubs/ hold one student on both sides and run
 * before the rule launches MainActivity (Application first, as Android does). [prepare] runs
 * against the app's graph before the launch, e.g. to sign in.
 */
abstract class AppJobTest(
    teaching: TeachingCenterData = TeachingCenterData(listOf(TERM), TERM.code),
    smsCode: String? = null,
    events: List<StubCalendarEvent> = emptyList(),
    community: CommunityData = COMMUNITY,
    prepare: suspend AppGraph.() -> Unit = {},
) {
    val school = SchoolStubs(SsoAccount(STUDENT, SCHOOL_PASSWORD, smsCode = smsCode), teaching, events)
    private val network = StubNetwork().also { school.startOn(it) }
    val server = CommunityServer.start(network, community)
    val graph: AppGraph = ApplicationProvider.getApplicationContext<App>().graph

    init {
        network.install()
        kotlinx.coroutines.runBlocking { graph.prepare() }
    }

    @get:Rule
    val app: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> = createAndroidComposeRule<MainActivity>()

    @After
    fun stopStandIns() {
        network.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Pumps the main looper (where work from other threads lands) until [condition] holds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            app.waitForIdle()
            Thread.sleep(20)
        }
    }

    fun shown(text: String) = app.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = waitFor { shown(text) }

    fun click(text: String) {
        waitFor(text)
        app.onAllNodesWithText(text)[0].performClick()
    }
}

/** Signs the student in at school and in the community, as the login screen does. */
suspend fun AppGraph.signIn() {
    schoolLoginRepo.get().login(STUDENT, SCHOOL_PASSWORD, smsCodeRequestHub.get().createSmsCodeHandler())
    communityLoginRepo.get().loginWithSchool(STUDENT, SCHOOL_PASSWORD, force = false)
}
