package cn.melrilia.api

import cn.melrilia.android.data.common.AESUtils
import cn.melrilia.api.helper.tokenExpiresAt
import cn.melrilia.api.model.common.PostersFilter
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel
import cn.melrilia.api.model.http.bit101.PostCommentDataModel
import cn.melrilia.api.model.http.bit101.PostLikeDataModel
import cn.melrilia.api.model.http.bit101.PostLoginDataModel
import cn.melrilia.api.model.http.bit101.PostPostersDataModel
import cn.melrilia.api.model.http.bit101.PostRegisterDataModel
import cn.melrilia.api.model.http.bit101.PostReportDataModel
import cn.melrilia.api.model.http.bit101.PostWebvpnVerifyDataModel
import cn.melrilia.api.model.http.bit101.PostWebvpnVerifyInitDataModel
import cn.melrilia.stubs.CommunityAccount
import cn.melrilia.stubs.CommunityData
import cn.melrilia.stubs.CommunityServer
import cn.melrilia.stubs.StubNetwork
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The community services against the community server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommunityApiTest {
    private val network = StubNetwork()
    private val server = CommunityServer.start(
        network,
        CommunityData(
            accounts = listOf(CommunityAccount("1120230001", "pass-a", "甲"), CommunityAccount("1120230002", "pass-b", "乙")),
            schoolAccounts = mapOf("1120230003" to "school-c"),
            tokenTtlSeconds = 3600,
        ),
    ).also { network.install() }
    private val auth = Bit101Api().auth

    @After
    fun close() = network.close()

    private fun md5(text: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    private fun api(token: String) = Bit101Api(
        OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("fake-cookie", token).build()) }.build()
    )

    private suspend fun login(sid: String, password: String) =
        api(auth.login(PostLoginDataModel.Body(sid, md5(password))).body()!!.fakeCookie)

    private fun httpCode(block: suspend () -> Unit) =
        assertThrows(HttpException::class.java) { runBlocking { block() } }.code()

    private fun poster(text: String, mids: List<String> = emptyList()) = PostPostersDataModel.Body("标题", text, mids, false, true, 0)

    @Test
    fun digestAndSchoolIdentityLoginsIssueTokensCarryingTheirExpiry() = runBlocking {
        val before = System.currentTimeMillis() / 1000
        val response = auth.login(PostLoginDataModel.Body("1120230001", md5("pass-a")))
        val token = response.body()!!.fakeCookie
        assertTrue(token.tokenExpiresAt()!! in before + 3600..System.currentTimeMillis() / 1000 + 3600)
        assertEquals("甲", api(token).user.getUserInfo().user.nickname)
        // a wrong digest is refused with 403, never 401 (which would start a token refresh)
        assertEquals(403, auth.login(PostLoginDataModel.Body("1120230001", md5("pass-b"))).code())

        suspend fun verify(password: String): retrofit2.Response<PostWebvpnVerifyDataModel.Response> {
            val init = auth.webVpnVerifyInit(PostWebvpnVerifyInitDataModel.Body("1120230003")).body()!!
            assertEquals("", init.captcha)
            val encrypted = AESUtils.encryptPassword(password, init.salt)
            return auth.webVpnVerify(PostWebvpnVerifyDataModel.Body("1120230003", encrypted, init.execution, init.cookie, init.salt, ""))
        }
        assertEquals(403, verify("wrong").code())
        val proof = verify("school-c").body()!!
        val cookie = auth.register(PostRegisterDataModel.Body(md5("school-c"), proof.token, proof.code, true)).body()!!.fakeCookie
        assertTrue(api(cookie).user.getUserInfo().own)
        // the proof is spent, and the registered digest now logs in
        assertEquals(403, auth.register(PostRegisterDataModel.Body(md5("school-c"), proof.token, proof.code, true)).code())
        assertEquals(200, auth.login(PostLoginDataModel.Body("1120230003", md5("school-c"))).code())
    }

    @Test
    fun posterIsPostedListedCommentedLikedReportedAndDeleted() = runBlocking {
        val a = login("1120230001", "pass-a")
        val b = login("1120230002", "pass-b")
        val bytes = byteArrayOf(1, 2, 3, 4)
        val image = a.upload.uploadImage(
            MultipartBody.Part.createFormData("file", "a.png", bytes.toRequestBody("image/png".toMediaType()))
        )
        val served = OkHttpClient().newCall(Request.Builder().url(image.lowUrl).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(bytes, served)

        val id = a.poster.postPoster(poster("正文", listOf(image.mid))).id.toLong()
        val listed = b.poster.getPosters("newest").single()
        assertEquals(listOf(image), listed.images)
        assertEquals("甲", listed.user.nickname)
        val found = b.poster.getPosters("search", search = "正文", order = "new", filter = PostersFilter.PUBLIC_ANONYMOUS)
        assertEquals(id, found.single().id.toLong())

        val comment = b.reaction.postComment(PostCommentDataModel.Body("poster$id", "好", false, 0, listOf(image.mid)))
        a.reaction.postComment(PostCommentDataModel.Body("comment${comment.id}", "谢谢", false, comment.user.id, emptyList()))
        val top = a.reaction.getComments("poster$id").single()
        assertEquals(listOf(image), top.images)
        assertEquals(1, top.commentNum)
        assertEquals("乙", top.sub.single().replyUser?.nickname)

        assertEquals(PostLikeDataModel.Response(true, 1), b.reaction.like(PostLikeDataModel.Body("poster$id")))
        val detail = b.poster.getPoster(id)
        assertTrue(detail.like)
        assertFalse(detail.own)
        assertEquals(2, detail.commentNum)

        val type = b.manage.getReportTypes().first()
        b.manage.postReport(PostReportDataModel.Body("poster$id", type.id, "广告"))
        assertEquals("poster$id", server.reports.single().obj)

        assertEquals(403, httpCode { b.poster.deletePoster(id) })
        a.poster.deletePoster(id)
        assertEquals(404, httpCode { a.poster.getPoster(id) })
        assertEquals(404, httpCode { a.reaction.getComments("poster$id") })
    }

    @Test
    fun followsHidesAndMessagesWithUnreadCounts() = runBlocking {
        val a = login("1120230001", "pass-a")
        val b = login("1120230002", "pass-b")
        val aId = a.user.getUserInfo().user.id.toLong()
        b.user.follow(aId)
        assertEquals(listOf(aId), b.user.getFollowings().map { it.id.toLong() })
        assertEquals("乙", a.user.getFollowers().single().nickname)
        val info = b.user.getUserInfo(aId)
        assertTrue(info.following)
        assertEquals(1, info.followerNum)

        val id = a.poster.postPoster(poster("正文")).id
        b.reaction.like(PostLikeDataModel.Body("poster$id"))
        b.reaction.postComment(PostCommentDataModel.Body("poster$id", "好", true, 0, emptyList()))
        assertEquals(3, a.message.getUnreadMessageNumber().unreadNum)
        assertEquals(GetSeparateMessagesNumberDataModel.Response(1, 1, 1, 0), a.message.getSeparateUnreadMessageNumber())
        assertEquals("乙", a.message.getMessages("follow").single().fromUser.nickname)
        assertEquals(-1, a.message.getMessages("comment").single().fromUser.id)
        assertEquals(1, a.message.getUnreadMessageNumber().unreadNum)

        assertEquals(id, b.poster.getPosters("follow").single().id)
        b.user.hide(aId)
        assertTrue(b.user.getUserInfo(aId).hidden)
        assertTrue(b.poster.getPosters("newest").isEmpty())
    }

    @Test
    fun versionIsReadAndMissingOrExpiredTokensGet401() = runBlocking {
        assertEquals(4, Bit101Api().version.getVersion().versionCode)
        assertEquals(401, httpCode { Bit101Api().user.getUserInfo() })
        val a = login("1120230001", "pass-a")
        a.user.getUserInfo()
        server.clock = { System.currentTimeMillis() + 3_601_000 }
        assertEquals(401, httpCode { a.user.getUserInfo() })
    }
}
