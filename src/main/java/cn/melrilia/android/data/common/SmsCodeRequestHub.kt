/*
 * Connects a suspended login flow to a UI dialog. The handler publishes a request and suspends on
 * a CompletableDeferred, which submit or cancel completes. A Mutex makes later requests wait until
 * the current one finishes.
 */
package cn.melrilia.android.data.common

import cn.melrilia.api.model.common.SmsCodeHandler
import cn.melrilia.api.model.common.SmsCodeRequest
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 在登录流程与短信验证码对话框之间传递请求与回答。
 * 同一时间只有一个请求等待回答，其余的排队。
 */
@Singleton
class SmsCodeRequestHub @Inject constructor() {
    private val mutex = Mutex()
    /**
     * Volatile because submit and cancel read it from whatever thread the dialog runs on.
     */
    @Volatile
    private var answer: CompletableDeferred<String?>? = null
    private val _request = MutableStateFlow<SmsCodeRequest?>(null)

    /** 等待回答的请求，对话框据此显示；没有时为 null。 */
    val request: StateFlow<SmsCodeRequest?> = _request.asStateFlow()

    /** 登录流程使用的处理器：挂起直到对话框回答。取消输入时抛出 [CancellationException]。 */
    fun createSmsCodeHandler(): SmsCodeHandler = object : SmsCodeHandler {
        // A null answer from cancel first releases the lock, and then CancellationException is
        // thrown to the login flow.
        override suspend fun onSmsCode(request: SmsCodeRequest): String = mutex.withLock {
            val pending = CompletableDeferred<String?>()
            // Set before the request is published, so a dialog that sees the request can already
            // answer it.
            answer = pending
            _request.value = request
            try {
                pending.await()
            } finally {
                answer = null
                _request.value = null
            }
        } ?: throw CancellationException("已取消短信验证码输入")
    }

    /** 以验证码回答当前请求。 */
    fun submit(code: String) {
        // Does nothing when no request is pending; a second answer to the same request is ignored.
        answer?.complete(code)
    }

    /** 取消当前请求。 */
    fun cancel() {
        answer?.complete(null)
    }
}
