/*
 * Wraps a suspend call with start, success and failure log lines, passing its result or exception
 * through unchanged.
 */
package cn.melrilia.android.data.repo

import android.util.Log
import java.util.concurrent.CancellationException

/**
 * 统一记录接口调用的成败日志，失败只记录异常类型。
 */
suspend fun <T> logApiCall(
    tag: String,
    step: String,
    description: (T) -> String = { "成功" },
    block: suspend () -> T,
): T {
    Log.i(tag, "$step 开始")
    return try {
        block().also { result ->
            Log.i(tag, "$step ${description(result)}")
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown without a failure log.
        throw error
    } catch (error: Exception) {
        Log.e(tag, "$step 失败: ${error.javaClass.name}")
        throw error
    }
}
