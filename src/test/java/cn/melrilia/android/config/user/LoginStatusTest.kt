/*
 * Checks that DefaultLoginStatus persists school cookies through Preferences, so a second
 * instance, standing for an app restart, restores them. It also checks that clear wipes the stored
 * login fields along with the cookies. The fixture mixes a cookie with no expiry, one valid for an
 * hour and one that expired a second ago.
 */
package cn.melrilia.android.config.user

import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.config.datastore.UserDataStore
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.api.model.common.SchoolCookie
import java.net.URI
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginStatusTest {
    private val preferences = Preferences(ApplicationProvider.getApplicationContext())
    private val now = Instant.now().epochSecond
    /**
     * The sixth argument is the expiry in epoch seconds: null for CASTGC, an hour ahead for route
     * and one second past for old.
     */
    private val cookies = listOf(
        SchoolCookie("CASTGC", "ticket", "sso.bit.edu.cn", "/cas", true, null),
        SchoolCookie("route", "r1", "jxzxehall.bit.edu.cn", "/", false, now + 3600),
        SchoolCookie("old", "x", "jxzxehall.bit.edu.cn", "/", false, now - 1),
    )

    @Test
    fun schoolCookiesSurviveRestart() {
        val status = DefaultLoginStatus(UserDataStore(preferences))
        // replace stores the fixture cookies. The next instance reads the same preferences, which
        // stands in for a restart.
        SchoolCookieStore.replace(status.cookieManager.cookieStore, cookies)

        val restarted = DefaultLoginStatus(UserDataStore(preferences))
        val restored = SchoolCookieStore.snapshot(restarted.cookieManager.cookieStore).sortedBy { it.name }
        // The expired cookie is not restored, which leaves CASTGC and route once sorted by name.
        assertEquals(listOf("CASTGC", "route"), restored.map { it.name })
        assertNull(restored[0].expiresEpochSeconds)
        // The hour-long expiry comes back with a tolerance of one second either way.
        assertTrue(restored[1].expiresEpochSeconds!! in now + 3599..now + 3601)
        // Only route matches the jxzxehall host and path, so the Cookie header carries just
        // route=r1. CASTGC belongs to sso.bit.edu.cn under /cas.
        val header = restarted.cookieManager.get(URI("https://jxzxehall.bit.edu.cn/app"), emptyMap())
        assertEquals(listOf("route=r1"), header["Cookie"])

        // no cookies means no school session, unless the login already reported that
        assertTrue(runCatching { SchoolCookieStore.replace(restarted.cookieManager.cookieStore, emptyList()) }.isFailure)
        // The rejected replace leaves both restored cookies in place.
        assertEquals(2, restarted.cookieManager.cookieStore.cookies.size)
    }

    @Test
    fun clearRemovesLoginStateAndCookies() = runBlocking {
        val status = DefaultLoginStatus(UserDataStore(preferences))
        // Every field is first set away from its default, so the checks after clear are
        // meaningful.
        status.sid.set("1120230001")
        status.password.set("pw")
        status.fakeCookie.set("token")
        status.schoolConnected.set(true)
        status.communityAttempts.set(2)
        status.communityNeedsLogin.set(true)
        SchoolCookieStore.replace(status.cookieManager.cookieStore, cookies)

        // After clear, each string reads empty, each flag reads false and the attempt count reads
        // zero. A fresh instance finds no persisted cookies.
        status.clear()
        assertEquals(listOf("", "", ""), listOf(status.sid.get(), status.password.get(), status.fakeCookie.get()))
        assertEquals(listOf(false, false), listOf(status.schoolConnected.get(), status.communityNeedsLogin.get()))
        assertEquals(0, status.communityAttempts.get())
        assertTrue(DefaultLoginStatus(UserDataStore(preferences)).cookieManager.cookieStore.cookies.isEmpty())
    }
}
