// Stand-in for the app's community server (in-memory, real behaviour) and the data it starts with.
package cn.melrilia.stubs

import cn.melrilia.api.COMMUNITY_BASE_URL
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** A community account: its school id, password (the server keeps its MD5 digest) and nickname. */
data class CommunityAccount(val sid: String, val password: String, val nickname: String)

/**
 * What the community stand-in starts with. schoolAccounts (sid to password) are the accounts of the
 * school sign-in stand-in, against which a school identity is checked.
 */
data class CommunityData(
    val accounts: List<CommunityAccount> = emptyList(),
    val schoolAccounts: Map<String, String> = emptyMap(),
    val reportTypes: List<String> = listOf("违法违规", "色情低俗", "人身攻击", "垃圾广告", "其他"),
    val claims: List<String> = listOf("无声明", "原创", "转载"),
    val version: Map<String, Any> = mapOf(
        "min_version_code" to 1, "min_version_name" to "1.0.0", "version_code" to 4,
        "version_name" to "2.0.0", "url" to "${COMMUNITY_BASE_URL}download/app.apk", "msg" to "",
    ),
    val tokenTtlSeconds: Long = 86_400,
)

/**
 * Stand-in for the app's community server (README, "Stand-ins"), served at the host of
 * COMMUNITY_BASE_URL: in-memory users, posters, comments and replies, likes, follows, hides,
 * messages, reports, images and the version info, as the app's services (cn.melrilia.api) call
 * them. JSON names are snake case. Tokens ("fake-cookie" header) are "<payload>.<HMAC>" with the
 * payload Base64url JSON {"uid", "exp"}; a missing, forged or expired one gets 401. A bad login
 * gets 403, never 401. [clock] (epoch ms) may be moved by tests.
 */
class CommunityServer(private val data: CommunityData) : Dispatcher() {
    companion object {
        private const val PAGE = 20
        private val gson = GsonBuilder().serializeNulls().create()

        /** Starts the stand-in with [data] on [network]; call network.install() to reach it. */
        fun start(network: StubNetwork, data: CommunityData = CommunityData()): CommunityServer =
            CommunityServer(data).also { network.host(COMMUNITY_BASE_URL.toHttpUrl().host, it) }

        private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    @Volatile var clock: () -> Long = System::currentTimeMillis

    private class User(val id: Int, val sid: String, var digest: String, var nickname: String, val created: String) {
        var motto = ""
        var avatar = ""
    }

    private class Poster(val id: Int, val uid: Int, val created: String) {
        var title = ""; var text = ""; var images = listOf<String>()
        var anonymous = false; var public = true; var claim = 0; var edited = created
        val likes = mutableSetOf<Int>()
    }

    private class Comment(
        val id: Int, val poster: Int, val parent: Int?, val uid: Int, val anonymous: Boolean,
        val text: String, val images: List<String>, val replyUid: Int, val created: String,
    ) { val likes = mutableSetOf<Int>() }

    private class Message(
        val id: Int, val to: Int, val type: String, val from: Int, val obj: String, val link: String, val text: String, val time: String,
    ) {
        var read = false
    }

    class Report(val uid: Int, val obj: String, val typeId: Long, val text: String)

    private class HttpError(val code: Int, message: String) : Exception(message)

    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    private var ids = 0
    private val users = mutableListOf<User>()
    private val posters = mutableListOf<Poster>()
    private val comments = mutableListOf<Comment>()
    private val messages = mutableListOf<Message>()
    private val follows = mutableListOf<Pair<Int, Int>>()   // follower to followee, in order made
    private val hides = mutableSetOf<Pair<Int, Int>>()      // hider to hidden
    private val images = mutableMapOf<String, Pair<String, ByteArray>>()
    private val vpnSessions = mutableMapOf<String, Triple<String, String, String>>() // cookie to sid, salt, execution
    private val verified = mutableMapOf<String, Pair<String, String>>()             // token to code, sid
    private val reportList = mutableListOf<Report>()
    val reports: List<Report> get() = synchronized(this) { reportList.toList() }

    init {
        data.accounts.forEach { users += User(++ids, it.sid, md5(it.password), it.nickname, now()) }
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        val url = request.requestUrl!!
        val path = url.pathSegments.filter { it.isNotEmpty() }
        val body = request.body.readByteArray()
        route(request, request.method!!, path, url::queryParameter, body)
    } catch (e: HttpError) {
        json(mapOf("msg" to e.message), e.code)
    }

    private fun route(
        request: RecordedRequest, method: String, path: List<String>, query: (String) -> String?, body: ByteArray,
    ): MockResponse {
        val route = "$method /" + path.joinToString("/")
        val last = path.lastOrNull().orEmpty()
        // open to all: sign-in, version and images
        when (route) {
            "POST /user/login" -> return login(obj(body))
            "POST /user/webvpn_verify_init" -> return verifyInit(obj(body))
            "POST /user/webvpn_verify" -> return verify(obj(body))
            "POST /user/register" -> return register(obj(body))
            "GET /version" -> return json(data.version)
        }
        if (method == "GET" && path.firstOrNull() == "images" && path.size in 2..3) {
            val (type, bytes) = images[path[1]] ?: throw HttpError(404, "没有这张图片")
            return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
        }
        val me = uidOf(request.getHeader("fake-cookie").orEmpty()) ?: throw HttpError(401, "请先登录")
        return when {
            route == "GET /posters" -> json(postersOf(me, query).map { posterItem(it) })
            route == "GET /posters/claims" -> json(data.claims.mapIndexed { i, t -> mapOf("id" to i, "text" to t) })
            route.startsWith("GET /posters/") -> json(posterDetail(visiblePoster(me, path[1]), me))
            route == "POST /posters" -> json(mapOf("id" to savePoster(Poster(++ids, me, now()), obj(body)).also { posters += it }.id))
            route.startsWith("PUT /posters/") -> { savePoster(ownPoster(me, path[1]), obj(body)).edited = now(); ok() }
            route.startsWith("DELETE /posters/") -> { deletePoster(ownPoster(me, path[1])); ok() }
            route == "GET /reaction/comments" -> json(commentsOf(me, query("obj").orEmpty(), page(query)))
            route == "POST /reaction/comments" -> json(postComment(me, obj(body)))
            route.startsWith("DELETE /reaction/comments/") -> { deleteComment(me, last); ok() }
            route == "POST /reaction/like" -> json(like(me, obj(body).str("obj")))
            route == "POST /upload/image" -> json(upload(request, body))
            route.startsWith("GET /user/info/") -> json(userInfo(me, last.toIntOrNull() ?: throw HttpError(404, "用户不存在")))
            route == "PUT /user/info" -> { putUserInfo(me, obj(body)); ok() }
            route.startsWith("POST /user/follow/") -> { relate(me, last, follows, follow = true); ok() }
            route.startsWith("DELETE /user/follow/") -> { follows.remove(me to user(last).id); ok() }
            route.startsWith("POST /user/hide/") -> { relate(me, last, hides, follow = false); ok() }
            route.startsWith("DELETE /user/hide/") -> { hides.remove(me to user(last).id); ok() }
            route == "GET /user/followings" -> json(follows.filter { it.first == me }.map { userJson(user(it.second)) }.page(page(query)))
            route == "GET /user/followers" -> json(follows.filter { it.second == me }.map { userJson(user(it.first)) }.page(page(query)))
            route == "GET /messages" -> json(readMessages(me, query("type").orEmpty(), query("last_id")?.toIntOrNull()))
            route == "GET /messages/unread_num" -> json(mapOf("unread_num" to messages.count { it.to == me && !it.read }))
            route == "GET /messages/unread_nums" ->
                json(MESSAGE_TYPES.associateWith { t -> messages.count { it.to == me && !it.read && it.type == t } })
            route == "GET /manage/report_types" -> json(data.reportTypes.mapIndexed { i, t -> mapOf("id" to i + 1, "text" to t) })
            route == "POST /manage/reports" -> { report(me, obj(body)); ok() }
            else -> throw HttpError(404, "没有这个接口")
        }
    }

    // ---- sign-in and tokens ----

    private fun login(body: JsonObject): MockResponse {
        val user = users.find { it.sid == body.str("sid") }
        if (user == null || user.digest != body.str("password")) throw HttpError(403, "学号或密码错误")
        return json(mapOf("fake_cookie" to token(user.id)))
    }

    /** Opens a school sign-in for sid: the AES key (salt) for the password, an execution and a cookie. */
    private fun verifyInit(body: JsonObject): MockResponse {
        val sid = body.str("sid").ifBlank { throw HttpError(400, "学号为空") }
        val salt = Base64.getEncoder().encodeToString(bytes(16))
        val execution = hex(16)
        val cookie = hex(16)
        vpnSessions[cookie] = Triple(sid, salt, execution)
        return json(mapOf("salt" to salt, "execution" to execution, "cookie" to cookie, "captcha" to ""))
    }

    /** Checks the encrypted school password of an opened sign-in against the school's accounts. */
    private fun verify(body: JsonObject): MockResponse {
        val (sid, salt, execution) = vpnSessions.remove(body.str("cookie")) ?: throw HttpError(403, "统一认证会话无效")
        if (sid != body.str("sid") || salt != body.str("salt") || execution != body.str("execution")) {
            throw HttpError(403, "统一认证会话无效")
        }
        val password = runCatching {
            Cipher.getInstance("AES/ECB/PKCS5Padding").run {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.getDecoder().decode(salt), "AES"))
                String(doFinal(Base64.getDecoder().decode(body.str("password"))))
            }
        }.getOrNull()
        if (password == null || data.schoolAccounts[sid] != password) throw HttpError(403, "统一认证未通过")
        val token = hex(16)
        val code = hex(4)
        verified[token] = code to sid
        return json(mapOf("token" to token, "code" to code))
    }

    /** Signs in the verified school identity, making its account when new; password is the digest to keep. */
    private fun register(body: JsonObject): MockResponse {
        val (code, sid) = verified[body.str("token")] ?: throw HttpError(403, "身份验证无效")
        if (code != body.str("code")) throw HttpError(403, "身份验证无效")
        verified.remove(body.str("token"))
        val digest = body.str("password").ifBlank { throw HttpError(400, "密码为空") }
        val user = users.find { it.sid == sid }
            ?: User(++ids, sid, digest, "", now()).also { it.nickname = "用户${it.id}"; users += it }
        user.digest = digest
        return json(mapOf("fake_cookie" to token(user.id)))
    }

    private fun token(uid: Int): String {
        val exp = clock() / 1000 + data.tokenTtlSeconds
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(gson.toJson(mapOf("uid" to uid, "exp" to exp)).toByteArray())
        return "$payload.${sign(payload)}"
    }

    private fun uidOf(token: String): Int? {
        val payload = token.substringBefore('.')
        if (token.isBlank() || token.substringAfter('.', "") != sign(payload)) return null
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(payload))).asJsonObject
        if (claims["exp"].asLong <= clock() / 1000) return null
        return claims["uid"].asInt.takeIf { uid -> users.any { it.id == uid } }
    }

    private fun sign(payload: String): String = Base64.getUrlEncoder().withoutPadding().encodeToString(
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(payload.toByteArray())
    )

    // ---- posters ----

    private fun postersOf(me: Int, query: (String) -> String?): List<Poster> {
        val shown = posters.filter { it.public && (it.uid == me || (me to it.uid) !in hides) }
        val list = when (query("mode")) {
            "newest" -> shown.sortedByDescending { it.id }
            "hot" -> shown.sortedWith(compareByDescending<Poster> { it.likes.size + commentsUnder(it.id) }.thenByDescending { it.id })
            "follow" -> shown.filter { !it.anonymous && (me to it.uid) in follows }.sortedByDescending { it.id }
            "search" -> {
                if (query("filter")?.toIntOrNull() ?: 0 != 0) throw HttpError(400, "不支持的筛选")
                val words = query("search").orEmpty().trim()
                val found = shown.filter { it.title.contains(words, true) || it.text.contains(words, true) }
                if (query("order") == "like") found.sortedByDescending { it.likes.size } else found.sortedByDescending { it.id }
            }
            "user" -> {
                val uid = query("uid")?.toIntOrNull() ?: throw HttpError(400, "缺少用户")
                posters.filter { it.uid == uid && (uid == me || (it.public && !it.anonymous)) }.sortedByDescending { it.id }
            }
            else -> throw HttpError(400, "不支持的模式")
        }
        return list.page(page(query))
    }

    private fun visiblePoster(me: Int, id: String): Poster =
        posters.find { it.id.toString() == id && (it.public || it.uid == me) } ?: throw HttpError(404, "帖子不存在")

    private fun ownPoster(me: Int, id: String): Poster =
        visiblePoster(me, id).also { if (it.uid != me) throw HttpError(403, "只能修改自己的帖子") }

    private fun savePoster(poster: Poster, body: JsonObject): Poster = poster.apply {
        title = body.str("title").ifBlank { throw HttpError(400, "标题不能为空") }
        text = body.str("text")
        images = mids(body)
        anonymous = body.bool("anonymous")
        public = body.bool("public")
        claim = body.int("claim_id").takeIf { it in data.claims.indices } ?: throw HttpError(400, "声明不存在")
    }

    private fun deletePoster(poster: Poster) {
        posters.remove(poster)
        comments.removeAll { it.poster == poster.id }
    }

    private fun commentsUnder(posterId: Int) = comments.count { it.poster == posterId }

    private fun author(uid: Int, anonymous: Boolean) = if (anonymous) ANONYMOUS else userJson(user(uid))

    private fun posterItem(p: Poster) = mapOf(
        "id" to p.id, "title" to p.title, "text" to p.text, "images" to p.images.map(::image),
        "user" to author(p.uid, p.anonymous), "like_num" to p.likes.size, "comment_num" to commentsUnder(p.id),
        "public" to p.public, "edit_time" to p.edited,
    )

    private fun posterDetail(p: Poster, me: Int) = posterItem(p) + mapOf(
        "anonymous" to p.anonymous, "claim" to mapOf("id" to p.claim, "text" to data.claims[p.claim]),
        "like" to (me in p.likes), "create_time" to p.created, "own" to (p.uid == me),
    )

    // ---- comments and likes ----

    private fun commentsOf(me: Int, obj: String, page: Int): List<Map<String, Any?>> {
        val list = when {
            obj.startsWith("poster") ->
                visiblePoster(me, obj.removePrefix("poster")).let { p -> comments.filter { it.poster == p.id && it.parent == null } }
            obj.startsWith("comment") -> comment(obj.removePrefix("comment")).let { c -> comments.filter { it.parent == c.id } }
            else -> throw HttpError(400, "对象不存在")
        }
        return list.page(page).map { commentJson(it, me) }
    }

    private fun commentJson(c: Comment, me: Int): Map<String, Any?> {
        val replies = comments.filter { it.parent == c.id }
        return mapOf(
            "id" to c.id, "obj" to (c.parent?.let { "comment$it" } ?: "poster${c.poster}"), "text" to c.text,
            "images" to c.images.map(::image), "user" to author(c.uid, c.anonymous),
            "reply_user" to users.find { it.id == c.replyUid }?.let(::userJson), "create_time" to c.created,
            "like_num" to c.likes.size, "like" to (me in c.likes), "comment_num" to replies.size,
            "sub" to replies.take(3).map { commentJson(it, me) }, "own" to (c.uid == me),
        )
    }

    private fun postComment(me: Int, body: JsonObject): Map<String, Any?> {
        val obj = body.str("obj")
        val parent = if (obj.startsWith("comment")) comment(obj.removePrefix("comment")) else null
        val poster = parent?.let { c -> posters.first { it.id == c.poster } }
            ?: visiblePoster(me, obj.takeIf { it.startsWith("poster") }?.removePrefix("poster") ?: throw HttpError(400, "对象不存在"))
        val replyUid = body.int("reply_uid").takeIf { it != 0 }?.let { user(it).id } ?: 0
        val text = body.str("text")
        val mids = mids(body)
        if (text.isBlank() && mids.isEmpty()) throw HttpError(400, "评论不能为空")
        val c = Comment(++ids, poster.id, parent?.id, me, body.bool("anonymous"), text, mids, replyUid, now())
        comments += c
        val from = if (c.anonymous) -1 else me
        for (to in listOfNotNull(if (parent == null) poster.uid else parent.uid, replyUid.takeIf { it != 0 }).distinct() - me) {
            notify(to, "comment", from, "comment${c.id}", "poster${poster.id}", text)
        }
        return commentJson(c, me)
    }

    private fun deleteComment(me: Int, id: String) {
        val c = comment(id)
        if (c.uid != me && posters.first { it.id == c.poster }.uid != me) throw HttpError(403, "只能删除自己的评论")
        comments.removeAll { it.id == c.id || it.parent == c.id }
    }

    private fun like(me: Int, obj: String): Map<String, Any> {
        val (likes, owner, link) = when {
            obj.startsWith("poster") -> visiblePoster(me, obj.removePrefix("poster")).let { Triple(it.likes, it.uid, obj) }
            obj.startsWith("comment") -> comment(obj.removePrefix("comment")).let { Triple(it.likes, it.uid, "poster${it.poster}") }
            else -> throw HttpError(400, "对象不存在")
        }
        val like = if (me in likes) !likes.remove(me) else likes.add(me)
        if (like) notify(owner, "like", me, obj, link, "")
        return mapOf("like" to like, "like_num" to likes.size)
    }

    private fun comment(id: String): Comment = comments.find { it.id.toString() == id } ?: throw HttpError(404, "评论不存在")

    // ---- images ----

    private fun upload(request: RecordedRequest, body: ByteArray): Map<String, String> {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: throw HttpError(400, "需要表单")
        MultipartReader(Buffer().write(body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                if (part.headers["Content-Disposition"]?.contains("name=\"file\"") != true) continue
                val mid = hex(12)
                images[mid] = (part.headers["Content-Type"] ?: "application/octet-stream") to part.body.readByteArray()
                return image(mid)
            }
        }
        throw HttpError(400, "没有图片")
    }

    private fun image(mid: String): Map<String, String> =
        if (mid.isEmpty()) mapOf("mid" to "", "url" to "", "low_url" to "")
        else mapOf("mid" to mid, "url" to "${COMMUNITY_BASE_URL}images/$mid", "low_url" to "${COMMUNITY_BASE_URL}images/$mid/low")

    private fun mids(body: JsonObject): List<String> =
        body.getAsJsonArray("image_mids")?.map { it.asString }.orEmpty()
            .onEach { if (it !in images) throw HttpError(400, "图片不存在") }

    // ---- users ----

    private fun user(id: Int): User = users.find { it.id == id } ?: throw HttpError(404, "用户不存在")
    private fun user(id: String): User = user(id.toIntOrNull() ?: 0)

    private fun userJson(u: User) = mapOf(
        "id" to u.id, "create_time" to u.created, "nickname" to u.nickname, "avatar" to image(u.avatar),
        "motto" to u.motto, "identity" to IDENTITY,
    )

    private fun userInfo(me: Int, id: Int): Map<String, Any> {
        if (id == -1) return mapOf("user" to ANONYMOUS, "follower_num" to 0, "following_num" to 0,
            "following" to false, "follower" to false, "own" to false, "hidden" to false)
        val u = user(if (id == 0) me else id)
        return mapOf(
            "user" to userJson(u), "follower_num" to follows.count { it.second == u.id },
            "following_num" to follows.count { it.first == u.id }, "following" to ((me to u.id) in follows),
            "follower" to ((u.id to me) in follows), "own" to (u.id == me), "hidden" to ((me to u.id) in hides),
        )
    }

    private fun putUserInfo(me: Int, body: JsonObject) {
        val u = user(me)
        body.opt("nickname")?.let { u.nickname = it.ifBlank { throw HttpError(400, "昵称不能为空") } }
        body.opt("avatar_mid")?.let { u.avatar = it.takeIf { it in images } ?: throw HttpError(400, "图片不存在") }
        body.opt("motto")?.let { u.motto = it }
    }

    private fun relate(me: Int, id: String, set: MutableCollection<Pair<Int, Int>>, follow: Boolean) {
        val other = user(id).id
        if (other == me) throw HttpError(400, "不能对自己这样做")
        if ((me to other) in set) return
        set += me to other
        if (follow) notify(other, "follow", me, "user$me", "user$me", "")
    }

    // ---- messages and reports ----

    private fun notify(to: Int, type: String, from: Int, obj: String, link: String, text: String) {
        if (to != from) messages += Message(++ids, to, type, from, obj, link, text, now())
    }

    private fun readMessages(me: Int, type: String, lastId: Int?): List<Map<String, Any?>> {
        if (type !in MESSAGE_TYPES) throw HttpError(400, "不支持的消息类型")
        return messages.filter { it.to == me && it.type == type && (lastId == null || it.id < lastId) }
            .sortedByDescending { it.id }.take(PAGE).onEach { it.read = true }.map {
                mapOf("id" to it.id, "from_user" to author(it.from, it.from == -1), "link_obj" to it.link,
                    "obj" to it.obj, "text" to it.text, "update_time" to it.time)
            }
    }

    private fun report(me: Int, body: JsonObject) {
        val obj = body.str("obj")
        when {
            obj.startsWith("poster") -> visiblePoster(me, obj.removePrefix("poster"))
            obj.startsWith("comment") -> comment(obj.removePrefix("comment"))
            else -> throw HttpError(400, "对象不存在")
        }
        val type = body.get("type_id")?.asLong ?: 0
        if (type !in 1..data.reportTypes.size.toLong()) throw HttpError(400, "举报类型不存在")
        reportList += Report(me, obj, type, body.str("text"))
    }

    // ---- helpers ----

    private fun now(): String = OffsetDateTime.ofInstant(Instant.ofEpochSecond(clock() / 1000), ZoneOffset.ofHours(8))
        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    private fun page(query: (String) -> String?) = query("page")?.toIntOrNull() ?: 0
    private fun <T> List<T>.page(page: Int) = drop(page * PAGE).take(PAGE)
    private fun bytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }
    private fun hex(n: Int) = bytes(n).joinToString("") { "%02x".format(it) }
    private fun obj(body: ByteArray): JsonObject =
        runCatching { JsonParser.parseString(String(body)).asJsonObject }.getOrElse { throw HttpError(400, "请求格式错误") }
    private fun JsonObject.opt(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.str(key: String): String = opt(key).orEmpty()
    private fun JsonObject.int(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
    private fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
    private fun ok() = MockResponse().setResponseCode(200)
    private fun json(value: Any?, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(value))

    private val MESSAGE_TYPES = listOf("comment", "follow", "like", "system")
    private val IDENTITY = mapOf("id" to 0, "text" to "普通用户", "color" to "")
    private val ANONYMOUS = mapOf("id" to -1, "create_time" to "", "nickname" to "匿名者", "avatar" to image(""),
        "motto" to "", "identity" to IDENTITY)
}
