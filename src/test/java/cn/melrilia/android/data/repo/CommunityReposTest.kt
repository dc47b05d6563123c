package cn.melrilia.android.data.repo

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.UserDataStore
import cn.melrilia.android.config.datastore.basic.Preferences
import cn.melrilia.android.config.setting.DefaultGallerySettings
import cn.melrilia.android.config.user.DefaultLoginStatus
import cn.melrilia.android.data.common.HashUtils
import cn.melrilia.android.data.net.DefaultAPIManager
import cn.melrilia.android.data.net.NetworkStatus
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.CoursesRepo
import cn.melrilia.android.data.repo.base.LoginException
import cn.melrilia.api.Bit101Api
import cn.melrilia.api.model.common.PostersFilter
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel
import cn.melrilia.api.model.http.bit101.PostLikeDataModel
import cn.melrilia.api.model.http.bit101.PostLoginDataModel
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.StubNetwork
import java.io.ByteArrayInputStream
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The community repositories, built from their constructors, against the community stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommunityReposTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val network = StubNetwork()
    /**
     * lateinit because each test starts the server with its own token lifetime.
     */
    private lateinit var server: CommunityServer
    private val preferences = Preferences(context)
    /**
     * Persists through Preferences; the tests read the stored token, digest and renewal flag from
     * it.
     */
    private val status = DefaultLoginStatus(UserDataStore(preferences))

    // The sid is set before each login, so the account never switches and the courses are untouched.
    private val courses = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CoursesRepo::class.java)) { _, m, _ ->
        error("${m.name} not expected")
    } as CoursesRepo
    private lateinit var login: DefaultCommunityLoginRepo
    private lateinit var api: DefaultAPIManager

    /**
     * ttl is passed to the server as tokenTtlSeconds, so the default token lives 3600 seconds.
     */
    private fun start(sid: String, ttl: Long = 3600) = runBlocking {
        // 1120230001 and 1120230002 log in with community passwords. 1120230003 has only a school
        // password, school-c.
        server = CommunityServer.start(
            network,
            CommunityData(
                accounts = listOf(CommunityAccount("1120230001", "pass-a", "甲"), CommunityAccount("1120230002", "pass-b", "乙")),
                schoolAccounts = mapOf("1120230003" to "school-c"),
                tokenTtlSeconds = ttl,
            ),
        )
        network.install()
        // built after install(): the client takes the stand-ins' trust when made
        api = DefaultAPIManager(status, Provider<CommunityLoginRepo> { login })
        login = DefaultCommunityLoginRepo(api, status, AccountSession(status, courses), SessionClock(), NetworkStatus(context))
        status.sid.set(sid)
    }

    @After
    fun close() = network.close()

    /** Another user of the stand-in, calling through the same repositories with its own token. */
    private fun other(sid: String, password: String): APIManager {
        // Logs in with the MD5 digest of the password, the same form the digest login stores, and
        // keeps the fake-cookie token it returns.
        val token = runBlocking { Bit101Api().auth.login(PostLoginDataModel.Body(sid, HashUtils.md5(password))).body()!!.fakeCookie }
        return object : APIManager {
            /**
             * Every request from this client carries the second user's token in the fake-cookie
             * header. switch does nothing, so this manager never changes routes.
             */
            override val api = Bit101Api(
                OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("fake-cookie", token).build()) }.build()
            )
            override suspend fun switch(webVpn: Boolean) = Unit
        }
    }

    @Test
    fun digestLoginStoresTokenAndExpiredTokenIsRefreshedOn401() = runBlocking {
        start("1120230001")
        // a refused digest with no usable token asks for a manual login instead of retrying
        assertEquals(403, assertThrows(LoginException::class.java) { runBlocking { login.login("1120230001", "wrong") } }.statusCode)
        assertEquals("请手动登录 BIT101", login.state.first().message)
        assertFalse(login.ensureConnected())

        // A successful login stores the token and the password's MD5 digest, reports connected and
        // leaves retryAt at 0.
        login.login("1120230001", "pass-a")
        val token = status.fakeCookie.get()
        val state = login.state.first()
        assertTrue(state.connected)
        assertEquals("BIT101 已连接", state.message)
        assertEquals(0L, state.retryAt)
        assertEquals(HashUtils.md5("pass-a"), status.communityPasswordDigest.get())

        // the server sees the token expired; the interceptor's 401 refresh logs in again with the digest
        server.clock = { System.currentTimeMillis() + 3_601_000 }
        // The user-info call still returns the nickname despite the expiry, and afterward the
        // stored token differs from the one saved at login.
        assertEquals("甲", DefaultUserRepo(api).getUserInfo().user.nickname)
        assertNotEquals(token, status.fakeCookie.get())
    }

    @Test
    fun schoolIdentityLoginStoresTokenAndRenewsItBeforeExpiry() = runBlocking {
        // tokens live 30 s, below the 60 s margin, so each counts as about to expire
        start("1120230003", ttl = 30)
        // A wrong school password stores no token.
        assertThrows(LoginException::class.java) { runBlocking { login.loginWithSchool("1120230003", "wrong") } }
        assertEquals("", status.fakeCookie.get())

        // The correct school password stores a non-blank token.
        login.loginWithSchool("1120230003", "school-c")
        val token = status.fakeCookie.get()
        assertTrue(token.isNotBlank())

        // with the school password kept, keep-alive renews through the school identity
        status.password.set("school-c")
        // Five seconds on, a 30-second token has 25 seconds left. That is inside the margin, so
        // ensureConnected renews it instead of reusing it.
        server.clock = { System.currentTimeMillis() + 5_000 }
        assertTrue(login.ensureConnected())
        assertNotEquals(token, status.fakeCookie.get())
        // After renewal no renewal is pending, and the user info fetched with the new token has
        // own set.
        assertFalse(status.communityRenewalPending.get())
        assertTrue(DefaultUserRepo(api).getUserInfo().own)
    }

    @Test
    fun posterIsPostedListedCommentedLikedReportedAndDeletedWithMessages() = runBlocking {
        start("1120230001")
        login.login("1120230001", "pass-a")
        // There are two sets of repositories: posters and reactions act as 1120230001 through api,
        // and the b ones act as 1120230002 through its own token.
        val posters = DefaultPosterRepo(api, DefaultGallerySettings(SettingDataStore(preferences)))
        val reactions = DefaultReactionRepo(api)
        val b = other("1120230002", "pass-b")
        val bPosters = DefaultPosterRepo(b, DefaultGallerySettings(SettingDataStore(preferences)))
        val bReactions = DefaultReactionRepo(b)

        // Robolectric's content resolver serves these four bytes for the content URI. The uploaded
        // image must come back byte for byte from the URL the server returns.
        val bytes = byteArrayOf(1, 2, 3, 4)
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        val image = DefaultUploadRepo(api, context).uploadImage(uri)
        val served = OkHttpClient().newCall(Request.Builder().url(image.url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(bytes, served)

        // The new id must appear in b's newest list. A search for the body text returns it with
        // the uploaded image, while a search for another word finds nothing.
        val id = posters.postPoster("标题", "正文", listOf(image.mid), false, true, 0)
        assertEquals(listOf(id), bPosters.getPosters("newest").map { it.id.toLong() })
        assertEquals(listOf(image), bPosters.searchPosters("正文", "new", PostersFilter.PUBLIC_ANONYMOUS).single().images)
        assertTrue(bPosters.searchPosters("别的", "new", PostersFilter.PUBLIC_ANONYMOUS).isEmpty())
        // The edit drops the images and passes 1 as the last argument, which b then reads back as
        // the claim text 原创.
        posters.editPoster(id, "新标题", "正文", emptyList(), false, true, 1)
        assertEquals("原创", bPosters.getPoster(id).claim.text)
        // Listing posters by the author's user id returns only this one.
        assertEquals(listOf(id), bPosters.getUserPosters(posters.getPoster(id).user.id.toLong()).map { it.id.toLong() })

        // b comments and the author replies, naming b's user id. The top-level comment then counts
        // one reply, whose replyUser is b.
        val comment = bReactions.commentPoster(id, "好", false)
        reactions.replyComment(comment.id.toLong(), "谢谢", false, comment.user.id)
        assertEquals(1, reactions.getPosterComments(id).single().commentNum)
        assertEquals("乙", reactions.getCommentReplies(comment.id.toLong()).single().replyUser?.nickname)
        // Each like returns liked true with a count of 1, and b's view of the poster then reports
        // it as liked.
        assertEquals(PostLikeDataModel.Response(true, 1), bReactions.likePoster(id))
        assertEquals(PostLikeDataModel.Response(true, 1), reactions.likeComment(comment.id.toLong()))
        assertTrue(bPosters.getPoster(id).like)

        // the author hears of the comment and the like; reading a type marks it read
        val messages = DefaultMessageRepo(api)
        // The author holds two unread messages, from b's comment and b's like on the poster. The
        // author's like went to b's comment and so counts for b.
        assertEquals(2, messages.getUnreadMessageCount())
        // The separate count splits those two as 1, 0, 1, 0. After the comment type is read, 1
        // remains.
        assertEquals(GetSeparateMessagesNumberDataModel.Response(1, 0, 1, 0), messages.getSeparateUnreadMessageCount())
        assertEquals("好", messages.getMessages("comment").single().text)
        assertEquals(1, messages.getUnreadMessageCount())

        // b files both reports under the first report type. server.reports records each target as
        // its kind followed by its id.
        val manage = DefaultManageRepo(b)
        val type = manage.getReportTypes().first()
        manage.reportPoster(id, type.id, "广告")
        manage.reportComment(comment.id.toLong(), type.id, "")
        assertEquals(listOf("poster$id", "comment${comment.id}"), server.reports.map { it.obj })

        // Deleting the comment empties the poster's comment list, and deleting the poster empties
        // b's newest list.
        reactions.deleteComment(comment.id.toLong())
        assertTrue(reactions.getPosterComments(id).isEmpty())
        posters.deletePoster(id)
        assertTrue(bPosters.getPosters("newest").isEmpty())
    }

    @Test
    fun userIsFollowedListedAndHiddenAndVersionIsRead() = runBlocking {
        start("1120230001")
        login.login("1120230001", "pass-a")
        val users = DefaultUserRepo(api)
        val b = DefaultUserRepo(other("1120230002", "pass-b"))
        // The motto the author sets here is what b later reads in the author's profile.
        users.updateUserInfo(motto = "你好")
        val aId = users.getUserInfo().user.id.toLong()

        // b's follow shows on both sides: in b's followings, in the author's followers and
        // followerNum, and as one follow message for the author.
        b.follow(aId)
        assertEquals(listOf(aId), b.getFollowings().map { it.id.toLong() })
        assertEquals(listOf("乙"), users.getFollowers().map { it.nickname })
        assertEquals(1, users.getUserInfo().followerNum)
        assertEquals("你好", b.getUserInfo(aId).user.motto)
        assertEquals(1, DefaultMessageRepo(api).getSeparateUnreadMessageCount().follow)
        // unfollow, hide and unhide each take effect on b's next read.
        b.unfollow(aId)
        assertTrue(b.getFollowings().isEmpty())
        b.hide(aId)
        assertTrue(b.getUserInfo(aId).hidden)
        b.unhide(aId)
        assertFalse(b.getUserInfo(aId).hidden)

        assertEquals("2.0.0", DefaultVersionRepo(api).getVersionInfo().versionName)
    }
}
