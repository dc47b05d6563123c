/*
 * Backs java.net cookie handling with SchoolCookie records kept as JSON in one string item. Writes
 * edit the list and save it whole. Reads rebuild a throwaway in-memory CookieStore from the live
 * records, so the JDK store does the URI matching.
 */
package cn.melrilia.android.config.user

import cn.melrilia.android.config.datastore.basic.DataStoreItem
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.api.model.common.SchoolCookie
import com.google.gson.Gson
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.time.Instant
import kotlinx.coroutines.runBlocking

/**
 * 把学校 Cookie 以 JSON 存入 [item] 的 [CookieStore]，重启后仍在。
 * 记录保存绝对过期时间，每次读取时按此刻重新算出 max-age。
 */
internal class PersistentCookieStore(private val item: DataStoreItem<String>) : CookieStore {
    private val gson = Gson()
    /**
     * Null until the first live() call loads the item; after that, this instance never reads the
     * stored string again.
     */
    private var records: MutableList<SchoolCookie>? = null

    /** 未过期的记录；第一次使用时从存储中读出。 */
    private fun live(): MutableList<SchoolCookie> {
        // runBlocking is needed because CookieStore methods are synchronous; it blocks the calling
        // thread during the DataStore read.
        val list = records ?: runBlocking { item.get() }
            .let { if (it.isEmpty()) mutableListOf() else gson.fromJson(it, Array<SchoolCookie>::class.java).toMutableList() }
            .also { records = it }
        val now = Instant.now().epochSecond
        // Expired records are dropped only in memory here and are written out on the next save. A
        // null expiry marks a session cookie, which stays until removed.
        list.removeAll { it.expiresEpochSeconds != null && it.expiresEpochSeconds <= now }
        return list
    }

    private fun save(list: List<SchoolCookie>) = runBlocking { item.set(gson.toJson(list)) }

    /**
     * Rebuilt on every read, so max-age counts down: a record expiring at second 4600 that is read
     * at second 2000 gets a max-age of 2600.
     */
    private fun memory(): CookieStore =
        CookieManager().cookieStore.also { SchoolCookieStore.replace(it, live(), allowEmpty = true) }

    /**
     * Name and domain compare case-insensitively and path exactly; a missing domain counts as
     * empty and a missing path as "/", the same defaults that snapshot uses.
     */
    private fun SchoolCookie.matches(cookie: HttpCookie) =
        name.equals(cookie.name, true) && domain.equals(cookie.domain.orEmpty(), true) && path == (cookie.path ?: "/")

    /**
     * Every public method is synchronized because live() both loads and prunes the shared records.
     */
    @Synchronized
    override fun add(uri: URI?, cookie: HttpCookie) {
        val list = live()
        list.removeAll { it.matches(cookie) }
        // A max-age of 0 only deletes, as in the in-memory store.
        list += SchoolCookieStore.snapshot(CookieManager().cookieStore.apply { add(uri, cookie) })
        save(list)
    }

    @Synchronized
    override fun get(uri: URI): List<HttpCookie> = memory().get(uri)

    @Synchronized
    override fun getCookies(): List<HttpCookie> = memory().cookies

    @Synchronized
    override fun getURIs(): List<URI> = emptyList()

    @Synchronized
    override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
        val list = live()
        // Saves only when a record matched; uri plays no part.
        return list.removeAll { it.matches(cookie) }.also { if (it) save(list) }
    }

    @Synchronized
    override fun removeAll(): Boolean {
        val list = live()
        // True only if unexpired records existed; the empty list is saved either way.
        val removed = list.isNotEmpty()
        list.clear()
        save(list)
        return removed
    }
}
