package cn.melrilia.api.service.school

import cn.melrilia.android.data.repo.base.LoginFailure
import cn.melrilia.android.data.repo.base.asLoginException
import cn.melrilia.api.helper.emptyLogger
import cn.melrilia.api.model.common.SmsCodeHandler
import cn.melrilia.api.model.common.SmsCodeRequest
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.login.SsoLogin
import cn.melrilia.bitlogin.sso.LoginError
import cn.melrilia.bitlogin.sso.SmsVerificationError
import cn.melrilia.stubs.SsoAccount
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolLoginServiceTest : SchoolStandIns() {

    @Test
    fun signsInOnCampusAndOverWebVpnAndTheCookiesOpenTheTeachingCentre() = runBlocking {
        // The cookies must work on the route they were made for, so webVpn is passed on to
        // getCurrentTerm as well.
        for (webVpn in listOf(false, true)) {
            val result = SchoolLoginService().login(SID, PASSWORD, webVpn = webVpn)
            assertEquals(webVpn, result.webVpn)
            assertNull(result.teachingCenterWarning)
            assertEquals(TERM.code, SchoolJxzxehallService().getCurrentTerm(result.cookies, webVpn))
        }
    }

    @Test
    fun asksForTheSmsCodeWhenTheServerWantsOne(): Unit = runBlocking {
        school.sso.account = SsoAccount(SID, PASSWORD, phone = "13912345678", smsCode = "246810")
        val asked = mutableListOf<SmsCodeRequest>()
        // Returns the given code and records each request it is asked with, so the test can count
        // the prompts and read the masked phone.
        fun handler(code: String) = object : SmsCodeHandler {
            override suspend fun onSmsCode(request: SmsCodeRequest) = code.also { asked += request }
        }

        val result = SchoolLoginService().login(SID, PASSWORD, handler("246810"), webVpn = false)
        assertNull(result.teachingCenterWarning)
        // 13912345678 is expected back with its middle four digits hidden, as 139****5678.
        assertEquals("139****5678", asked.single().maskedPhone)

        assertThrows(SmsVerificationError::class.java) {
            runBlocking { SchoolLoginService().login(SID, PASSWORD, handler("000000"), webVpn = true) }
        }
        // Without a handler the login cannot go on either.
        assertThrows(SmsVerificationError::class.java) {
            runBlocking { SchoolLoginService().login(SID, PASSWORD, webVpn = false) }
        }
    }

    @Test
    fun anUnreachableTeachingCentreOnTheChosenRouteRetriesOverTheOther() = runBlocking {
        val stubs = ProxySelector.getDefault()
        // Binding port 0 and closing the socket at once gives a local port that, most likely,
        // nothing listens on, so the proxy below refuses connections.
        val closed = ServerSocket(0).use { it.localPort }
        // The first attempt's client cannot reach jxzxehall.bit.edu.cn; the campus probe and the sign-in still answer.
        val cut = object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.host == "jxzxehall.bit.edu.cn") {
                listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), closed)))
            } else stubs.select(uri)
            override fun connectFailed(uri: URI, address: SocketAddress, cause: IOException) = Unit
        }
        var clients = 0
        val service = SchoolLoginService(emptyLogger, {
            // The selector is swapped only around the first HttpClient() call and restored in
            // finally, so only that client is built while cut is the default.
            if (clients++ == 0) ProxySelector.setDefault(cut)
            try { HttpClient() } finally { ProxySelector.setDefault(stubs) }
        }) { client, _ -> SsoLogin(client = client, smsCodeProvider = null) }

        val result = service.login(SID, PASSWORD)
        // The first attempt was cut off; the second client is the retry, and webVpn being true
        // shows that it went over WebVPN.
        assertEquals(2, clients)
        assertEquals(true, result.webVpn)
        assertNull(result.teachingCenterWarning)
    }

    @Test
    fun wrongPasswordFailsAsRejectedCredentials() {
        val error = assertThrows(LoginError::class.java) {
            runBlocking { SchoolLoginService().login(SID, "wrong", webVpn = false) }
        }
        // The code must survive as LoginError.code, and asLoginException must turn it into FAILED.
        assertEquals("1030031", error.code)
        assertEquals(LoginFailure.FAILED, error.asLoginException("校园登录").result)
    }
}
