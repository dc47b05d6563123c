/*
 * Exposes the Bit101Api client and switches its route between WebVPN and local access.
 */
package cn.melrilia.android.data.net.base

import cn.melrilia.api.Bit101Api

interface APIManager {
    val api: Bit101Api

    suspend fun switch(webVpn: Boolean)
    suspend fun switchToWebVpn() = switch(true)
    suspend fun switchToLocal() = switch(false)
}
