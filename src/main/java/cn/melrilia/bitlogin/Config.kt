/*
 * Keeps the base addresses of the school services and the headers for teaching-centre requests.
 * The webvpn jxzxehall_app is derived from the campus one through WebVpnUrl, so changing the
 * campus address changes both.
 */
package cn.melrilia.bitlogin

import cn.melrilia.bitlogin.util.WebVpnUrl

/**
 * 学校各服务的地址与请求头。campus 为校园网直连线路，webvpn 为经 WebVPN 转发的线路
 * 及 WebVPN 自身的登录回调（webvpn_cb）。
 */
object Config {
    object Urls {
        /**
         * lexue has no webvpn entry; SchoolLexueService rewrites its URLs for each request
         * instead.
         */
        val campus: Map<String, String> = mapOf(
            "sso" to "https://sso.bit.edu.cn/cas/login",
            "jxzxehall_app" to "https://jxzxehallapp.bit.edu.cn",
            "lexue" to "https://lexue.bit.edu.cn",
        )

        /**
         * Holds only two keys, so a lookup of sso or lexue in this map finds nothing.
         */
        val webvpn: Map<String, String> = mapOf(
            "jxzxehall_app" to WebVpnUrl.convertToWebvpnUrl(campus.getValue("jxzxehall_app")),
            "webvpn_cb" to "https://${WebVpnUrl.HOST}/login?cas_login=true",
        )

        /** 当前使用的线路，默认校园网直连。 */
        @Volatile
        var active: Map<String, String> = campus
    }

    object Headers {
        /** 教学中心 JSON 接口 */
        val base: Map<String, String> = mapOf(
            "Accept" to "application/json, text/javascript, */*; q=0.01",
            "X-Requested-With" to "XMLHttpRequest",
        )

        /** 教学中心页面 */
        val jxzxehall: Map<String, String> = mapOf(
            "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
        )
    }
}
