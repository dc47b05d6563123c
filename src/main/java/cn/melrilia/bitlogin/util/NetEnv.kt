/*
 * Probes campus reachability with a HEAD request to the teaching-center URL, with redirects off
 * and a 3-second call timeout. Any HTTP status, even 302 or 404, yields true; only an IOException
 * yields false.
 */
package cn.melrilia.bitlogin.util

import cn.melrilia.bitlogin.Config
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object NetEnv {
    /**
     * 能直连校内教学中心（收到任何 HTTP 应答）即视为处于校园网；阻塞调用，最多约 3 秒。
     */
    fun checkNetworkEnv(): Boolean {
        val client = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).followRedirects(false).build()
        return try {
            client.newCall(Request.Builder().url(Config.Urls.campus.getValue("jxzxehall_app")).head().build()).execute().close()
            true
        } catch (e: IOException) {
            false
        } finally {
            // Each call builds its own client, so its threads and pooled connections are released
            // here.
            client.dispatcher.executorService.shutdown()
            client.connectionPool.evictAll()
        }
    }
}
