/*
 * Queues messages through a mutex so that each showSnackbar call waits its turn. It then publishes
 * currentMessage for SnackbarHost to draw until a timer or dismiss completes the shown deferred.
 */
package cn.melrilia.android.features.common.component.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 一条提示消息 */
data class MessageData(val message: String)

/**
 * Shows one message at a time; the others wait in call order. A message closes after
 * durationMillis (the timer runs in scope) or when dismiss() is called.
 */
@Stable
class SnackbarState(private val scope: CoroutineScope) {
    private val mutex = Mutex()
    /**
     * This is the deferred of the message on screen. After that message ends it stays set, and
     * completing it again does nothing.
     */
    private var shown: CompletableDeferred<Unit>? = null

    var currentMessage: MessageData? by mutableStateOf(null)
        private set

    suspend fun showSnackbar(message: String, durationMillis: Long = 2000L) = mutex.withLock {
        val done = CompletableDeferred<Unit>()
        shown = done
        currentMessage = MessageData(message)
        // The timer runs in the state's scope, not the caller's, and the finally below cancels it
        // if dismiss ends the message first.
        val timer = scope.launch {
            delay(durationMillis)
            done.complete(Unit)
        }
        // The finally block clears the message and stops the timer even if the caller is cancelled
        // while waiting.
        try {
            done.await()
        } finally {
            timer.cancel()
            currentMessage = null
        }
    }

    fun dismiss() {
        shown?.complete(Unit)
    }
}

@Composable
fun rememberSnackbarState(scope: CoroutineScope): SnackbarState = remember(scope) {
    SnackbarState(scope)
}

/** 显示 [state] 当前的消息 */
@Composable
fun SnackbarHost(state: SnackbarState) {
    val message = state.currentMessage ?: return
    Snackbar(message = message, onDismiss = state::dismiss)
}
