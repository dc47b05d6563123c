/*
 * Sends teaching-center requests against one base URL. prepare opens an app's index page, plus
 * config and language pages for wdkbby, and validates each one. get fetches pages with the
 * jxzxehall headers, while json uses the base headers and returns the checked JsonObject from
 * teachingCenterJson.
 */
package cn.melrilia.api.service.school

import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.http.HttpClient
import cn.melrilia.bitlogin.http.HttpResponse

import com.google.gson.JsonObject

internal class TeachingCenterRequests(private val client: HttpClient, private val base: String) {
    // 先打开应用首页；wdkbby 还需要依次请求应用配置和语言资源。
    suspend fun prepare(app: String) {
        get("/jwapp/sys/$app/*default/index.do").validateTeachingCenter()
        if (app == "wdkbby") {
            get("/jwapp/sys/funauthapp/api/getAppConfig/wdkbby-5959167891382285.do").validateTeachingCenter()
            get("/jwapp/i18n.do?appName=wdkbby&EMAP_LANG=zh").validateTeachingCenter()
        }
    }

    suspend fun get(path: String): HttpResponse = client.get(base + path, Config.Headers.jxzxehall)

    suspend fun json(path: String, form: Map<String, String>? = null): JsonObject {
        // A null form means GET; any map, even an empty one, is sent as a POST.
        val response = if (form == null) client.get(base + path, Config.Headers.base) else client.post(base + path, Config.Headers.base, form)
        return response.teachingCenterJson()
    }
}
