/*
 * Builds a URL's WebVPN address from its scheme, port, hex-spelled host, raw path and raw query.
 */
package cn.melrilia.bitlogin.util

import java.net.URI

/**
 * WebVPN 的地址形式：https://webvpn.bit.edu.cn/<协议>[-端口]/<主机名的十六进制>/<原路径>?<原查询>。
 */
object WebVpnUrl {
    const val HOST = "webvpn.bit.edu.cn"

    fun convertToWebvpnUrl(url: String): String {
        val uri = URI(url)
        val host = uri.host.lowercase().toByteArray().joinToString("") { "%02x".format(it) }
        // URI gives -1 when no port is written; any written port, even 443, adds a suffix.
        val port = if (uri.port == -1) "" else "-${uri.port}"
        val query = uri.rawQuery?.let { "?$it" }.orEmpty()
        return "https://$HOST/${uri.scheme}$port/$host${uri.rawPath.orEmpty()}$query"
    }
}
