/*
 * Restores and maintains sessions with the school site and BIT101. On the first path, updateStatus
 * checks each login and, if the check fails, logs in again with the student id and password from
 * EncryptedStore. It then launches two collectors on MainScope: one logs into BIT101 when the
 * stored login id changes, and one refreshes the Lexue calendar when its URL is set. Each call
 * starts two more collectors. getVersionInfo fetches version JSON and returns null on any error.
 */
package cn.melrilia.android.net

import android.util.Log
import cn.melrilia.android.database.DataStore
import cn.melrilia.android.database.EncryptedStore
import cn.melrilia.android.net.bit101.BIT101Service
import cn.melrilia.android.net.bit101.loginBIT101
import cn.melrilia.android.net.school.checkLogin
import cn.melrilia.android.net.school.login
import cn.melrilia.android.viewmodel.updateLexueCalendar
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import okhttp3.Request

suspend fun updateStatus() {
    // 检查学校网站登录
    if (!checkLogin()) {
        val sid = EncryptedStore.getString("sid")
        val password = EncryptedStore.getString("password")
        if (sid != null && password != null) {
            login(sid, password)
        }
    }
    // Only the BIT101 step is guarded, so a failed check or login is logged and the collectors
    // below still start.
    try {
        // 检查BIT101登录
        val resp = BIT101Service.service.check()
        if (!resp.isSuccessful) {
            val sid = EncryptedStore.getString("sid")
            val password = EncryptedStore.getString("password")
            if (sid != null && password != null) {
                loginBIT101(sid, password)
            }
        }
    } catch (ex: Exception) {
        Log.e("StatusManager", "BIT101 check error ${ex.message}")
    }
    // 监听登录值，BIT101直接登录
    MainScope().launch{
        // Seeding with the current value means the same value arriving first from collect is
        // skipped, so it does not repeat the login just done above.
        var lastSid = DataStore.loginSidFlow.first()
        DataStore.loginSidFlow.collect {
            if (it.isNullOrBlank()) {
                // Resetting to empty lets a later login with the same id, for example "A", then
                // "", then "A", trigger BIT101 login again.
                lastSid = ""
                DataStore.setString(DataStore.FAKE_COOKIE, "")
            } else {
                if (lastSid == it) {
                    return@collect
                }
                lastSid = it
                // Credentials come from EncryptedStore, not from the emitted id.
                val sid = EncryptedStore.getString("sid")
                val password = EncryptedStore.getString("password")
                if (sid == null || password == null) {
                    // 没存学号和密码
                } else {
                    try {
                        loginBIT101(sid, password)
                    } catch (ex: Exception) {
                        Log.e("StatusManager", "BIT101 login error ${ex.message}")
                    }
                }
            }
        }
    }
    // 监听更改乐学URL，更新日历
    MainScope().launch {
        DataStore.lexueCalendarUrlFlow.collect {
            if (it != null) {
                // Each non-null emission refreshes the calendar, even if the URL is unchanged.
                updateLexueCalendar()
            }
        }
    }
}

suspend fun getVersionInfo(): VersionInfo? {
    try {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("https://android.campus-app.example/version")
                .build()
            val resp = HttpClient.client.newCall(request).execute()
            resp.use {
                // Gson returns null for a null body string.
                Gson().fromJson(it.body?.string(), VersionInfo::class.java)
            }
        }
    } catch (ex: Exception) {
        Log.e("StatusManager", "getVersionInfo error ${ex.message}")
        return null
    }
}
