// Stand-in for the course site (lexue.bit.edu.cn): a small working replacement with the run's calendar events in memory.
package cn.melrilia.stubs

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** A calendar event (a deadline) of the course site. */
data class StubCalendarEvent(
    val uid: String,
    val title: String,
    val description: String,
    val course: String,
    val time: Instant,
)

/**
 * Small working replacement of the course site (lexue.bit.edu.cn).
 *
 * `/login/index.php` signs in through [SsoStub] (a ticket opens the MoodleSession cookie); `/` is
 * the index page, whose page config carries the session's sesskey; POST `/calendar/export.php`
 * (sesskey, what, time, generateurl) answers with the subscription URL
 * `/calendar/export_execute.php?userid=..&authtoken=..&preset_what=..&preset_time=..`, which serves
 * the user's [events] as iCalendar (text/calendar, folded lines) to anyone holding the token.
 * Every preset serves all events.
 */
class CourseSiteStub(private val sso: SsoStub, @Volatile var events: List<StubCalendarEvent>) : Dispatcher() {
    private class Session(val user: String, val sesskey: String)

    private val sessions = ConcurrentHashMap<String, Session>()
    private val userIds = ConcurrentHashMap<String, Int>()
    private val tokens = ConcurrentHashMap<String, String>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.publicUrl()
        if (url.encodedPath == "/login/index.php") return login(url)
        if (url.encodedPath == "/calendar/export_execute.php") return export(url)
        val session = request.cookie(SESSION)?.let { sessions[it] } ?: return redirect("https://$HOST/login/index.php")
        return when (url.encodedPath) {
            "/", "/my/" -> html(
                200,
                """<!DOCTYPE html><html><head><title>乐学</title>
                |<script>M.cfg = {"wwwroot":"https://$HOST","sesskey":"${session.sesskey}"};</script></head>
                |<body><a href="https://$HOST/login/logout.php?sesskey=${session.sesskey}">退出</a></body></html>""".trimMargin(),
            )
            "/calendar/export.php" -> generate(request, session)
            else -> html(404, "<html><body>Not Found</body></html>")
        }
    }

    private fun login(url: HttpUrl): MockResponse {
        val service = url.withoutTicket().toString()
        val ticket = url.queryParameter("ticket") ?: return redirect("https://sso.bit.edu.cn/cas/login?service=" + encode(service))
        val user = sso.redeem(ticket, service) ?: return html(401, "<html><body>票据无效</body></html>")
        val session = newToken("")
        sessions[session] = Session(user, newToken("").take(10))
        return redirect("https://$HOST/").setCookie(SESSION, session)
    }

    private fun generate(request: RecordedRequest, session: Session): MockResponse {
        val form = request.form()
        if (request.method != "POST" || form["sesskey"] != session.sesskey) return html(403, "<html><body>sesskey 无效</body></html>")
        if (form["generateurl"] == null) return html(200, "<html><body><form id=\"calendar-export\"></form></body></html>")
        // Ids here count up from 1, in the order users first ask for a subscription URL, unlike
        // Moodle, where the userid in the export URL is the account's fixed record id, the same
        // whenever it is asked for.
        val id = userIds.computeIfAbsent(session.user) { userIds.size + 1 }
        val token = tokens.entries.firstOrNull { it.value == session.user }?.key ?: newToken("").also { tokens[it] = session.user }
        val exportUrl = "https://$HOST/calendar/export_execute.php?userid=$id&amp;authtoken=$token" +
            "&amp;preset_what=${encode(form["what"] ?: "all")}&amp;preset_time=${encode(form["time"] ?: "recentupcoming")}"
        return html(200, """<html><body><input id="calendarexporturl" type="text" readonly value="$exportUrl"></body></html>""")
    }

    private fun export(url: HttpUrl): MockResponse {
        val user = tokens[url.queryParameter("authtoken").orEmpty()]
        if (user == null || userIds[user]?.toString() != url.queryParameter("userid")) return html(403, "<html><body>无效的令牌</body></html>")
        val stamp = STAMP.format(Instant.now())
        val lines = mutableListOf("BEGIN:VCALENDAR", "METHOD:PUBLISH", "PRODID:-//stubs//course site//ZH", "VERSION:2.0")
        for (event in events) {
            lines += listOf(
                "BEGIN:VEVENT", "UID:${event.uid}", "SUMMARY:${text(event.title)}", "DESCRIPTION:${text(event.description)}",
                "CLASS:PUBLIC", "LAST-MODIFIED:$stamp", "DTSTAMP:$stamp",
                "DTSTART:${STAMP.format(event.time)}", "DTEND:${STAMP.format(event.time)}",
                "CATEGORIES:${text(event.course)}", "END:VEVENT",
            )
        }
        lines += "END:VCALENDAR"
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/calendar; charset=utf-8")
            .setBody(lines.joinToString("") { fold(it) + "\r\n" })
    }

    private fun text(value: String) =
        value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n")

    /** Lines longer than 75 octets go on in lines that start with a space, never inside a character. */
    private fun fold(line: String): String {
        val out = StringBuilder()
        var octets = 0
        for (char in line) {
            val size = char.toString().toByteArray(Charsets.UTF_8).size
            if (octets + size > 75) {
                out.append("\r\n ")
                octets = 1
            }
            out.append(char)
            octets += size
        }
        return out.toString()
    }

    private companion object {
        const val HOST = "lexue.bit.edu.cn"
        const val SESSION = "MoodleSession"
        val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC)
    }
}
