/*
 * The private constructor makes the outer class a namespace that cannot be instantiated; its
 * nested Response pairs the minimum and latest version codes and names with a download url and a
 * message.
 */
package cn.melrilia.api.model.http.app

class GetVersionDataModel private constructor() {
    data class Response(val minVersionCode: Int, val minVersionName: String,
        val versionCode: Int,  // 最新的版本号
        val versionName: String,  // 最新的版本名
        val url: String,  // 新版本 apk 包的下载地址
        val msg: String)
}
