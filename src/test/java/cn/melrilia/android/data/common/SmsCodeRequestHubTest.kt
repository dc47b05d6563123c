/*
 * Tests the handshake between a login waiting for an SMS code and the dialog that answers it.
 * onSmsCode publishes its request in hub.request and suspends. submit resumes it with the code and
 * cancel makes it throw CancellationException; in both cases the request returns to null.
 */
package cn.melrilia.android.data.common

import cn.melrilia.api.model.common.SmsCodeRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SmsCodeRequestHubTest {
    private val hub = SmsCodeRequestHub()
    private val request = SmsCodeRequest("13800000000", "138****0000", "login")

    @Test
    fun handlerWaitsForTheDialogsAnswer() = runBlocking {
        val code = async { hub.createSmsCodeHandler().onSmsCode(request) }
        assertEquals(request, hub.request.first { it != null })
        hub.submit("123456")
        assertEquals("123456", code.await())
        assertNull(hub.request.value)

        val dismissed = async { runCatching { hub.createSmsCodeHandler().onSmsCode(request) } }
        hub.request.first { it != null }
        hub.cancel()
        assertTrue(dismissed.await().exceptionOrNull() is CancellationException)
        assertNull(hub.request.value)
    }
}
