// Stand-in for the teaching centre (jxzxehall/jxzxehallapp.bit.edu.cn): a small working replacement with the run's data in memory.
package cn.melrilia.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** A term; [firstDay] is the Monday of week 1, code is "<year>-<semester>" such as "2024-2025-1". */
data class StubTerm(val code: String, val name: String, val firstDay: LocalDate)

/** A class held in [classroom] on [weekday] (1 = Monday), periods [startPeriod]..[endPeriod], in [weeks]. */
data class StubCourse(
    val courseId: String,
    val name: String,
    val teacher: String,
    val classroom: String,
    val weekday: Int,
    val startPeriod: Int,
    val endPeriod: Int,
    val weeks: Set<Int>,
    val credit: String = "2",
)

data class StubExam(
    val courseId: String,
    val courseName: String,
    val date: LocalDate,
    val time: String,
    val classroom: String,
    val seat: String,
)

data class StubBuilding(val code: String, val name: String, val rooms: List<String>)

/**
 * What the teaching centre holds, by term code: the student's [courses] and [exams], and
 * [otherClasses] that only occupy rooms. A room is occupied in a period when any of those classes
 * is held there then.
 */
data class TeachingCenterData(
    val terms: List<StubTerm>,
    val currentTerm: String,
    val courses: Map<String, List<StubCourse>> = emptyMap(),
    val exams: Map<String, List<StubExam>> = emptyMap(),
    val buildings: List<StubBuilding> = emptyList(),
    val otherClasses: Map<String, List<StubCourse>> = emptyMap(),
)

/**
 * Small working replacement of the teaching centre, serving two hosts:
 * jxzxehall.bit.edu.cn (`/auth-protocol-core/login?service=..`: sends the browser to [SsoStub],
 * redeems its ticket and hands an app ticket to the service) and jxzxehallapp.bit.edu.cn (the
 * apps under `/jwapp/sys/<app>/`: a ticket opens a session cookie; an app answers its JSON calls
 * once its index page was opened in the session). JSON answers are {"code":"0","datas":{<name>:{..}}}
 * computed from [data]: terms, the week of a date, the schedule, exams, buildings and the rooms'
 * occupancy by period (13 periods a day, "1_<class>" occupied, "0_" free).
 */
class TeachingCenterStub(private val sso: SsoStub, @Volatile var data: TeachingCenterData) : Dispatcher() {
    private val appTickets = ConcurrentHashMap<String, Pair<String, String>>()
    private val sessions = ConcurrentHashMap<String, MutableSet<String>>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.publicUrl()
        return when (url.host) {
            AUTH_HOST -> auth(url)
            APP_HOST -> app(request, url)
            else -> html(404, "<html><body>Not Found</body></html>")
        }
    }

    private fun auth(url: HttpUrl): MockResponse {
        if (url.encodedPath != "/auth-protocol-core/login") return html(404, "<html><body>Not Found</body></html>")
        val service = url.queryParameter("service")?.takeIf { it.startsWith("https://$APP_HOST/") }
            ?: return html(400, "<html><body>service 参数无效</body></html>")
        val ticket = url.queryParameter("ticket")
            ?: return redirect("https://sso.bit.edu.cn/cas/login?service=" + encode(url.toString()))
        val user = sso.redeem(ticket, url.withoutTicket().toString()) ?: return html(401, "<html><body>票据无效</body></html>")
        val appTicket = newToken("AT-")
        appTickets[appTicket] = service to user
        return redirect(service + (if ('?' in service) "&" else "?") + "ticket=" + appTicket)
    }

    private fun app(request: RecordedRequest, url: HttpUrl): MockResponse {
        url.queryParameter("ticket")?.let { ticket ->
            appTickets.remove(ticket)?.takeIf { sameUrl(it.first, url.withoutTicket().toString()) }
                ?: return html(401, "<html><body>票据无效</body></html>")
            val session = newToken("")
            sessions[session] = ConcurrentHashMap.newKeySet()
            return redirect(url.withoutTicket().toString()).setCookie(SESSION, session)
        }
        val apps = request.cookie(SESSION)?.let { sessions[it] }
            ?: return redirect("https://$AUTH_HOST/auth-protocol-core/login?service=" + encode(url.toString()))
        val path = url.encodedPath
        val app = Regex("^/jwapp/sys/([^/]+)/").find(path)?.groupValues?.get(1)
        when {
            path == "/jwapp/i18n.do" || path.startsWith("/jwapp/sys/funauthapp/") -> return json(mapOf("code" to "0", "datas" to emptyMap<String, Any>()))
            app != null && path == "/jwapp/sys/$app/*default/index.do" -> {
                apps += app
                return html(200, "<!DOCTYPE html><html><head><title>$app</title></head><body><div id=\"app\"></div></body></html>")
            }
            app == null || app !in apps -> return json(mapOf("code" to "-1", "msg" to "会话已失效，请重新打开应用"))
        }
        val form = request.form()
        val data = data
        val current = data.terms.first { it.code == data.currentTerm }
        return when (path) {
            "/jwapp/sys/wdkbby/modules/xskcb/dqxnxq.do" -> datas("dqxnxq", listOf(termRow(current)))
            "/jwapp/sys/wdkbby/modules/xskcb/xnxqcx.do" -> datas("xnxqcx", data.terms.map(::termRow))
            "/jwapp/sys/wdkbby/wdkbByController/cxzkbrq.do" -> weekDates(form["requestParamStr"])
            "/jwapp/sys/wdkbby/modules/xskcb/cxxszhxqkb.do" -> datas("cxxszhxqkb", data.courses[form["XNXQDM"]].orEmpty().map(::courseRow))
            "/jwapp/sys/wdkbby/modules/xskcb/cxxsksap.do" -> datas("cxxsksap", data.exams[form["XNXQDM"]].orEmpty().map(::examRow))
            "/jwapp/sys/kxjas/modules/kxjas/dqxnxqcx.do" -> datas("dqxnxqcx", listOf(termRow(current)))
            "/jwapp/sys/kxjas/modules/kxjas/jxlcx.do" -> datas("jxlcx", data.buildings.map { mapOf("JXLDM" to it.code, "JXLMC" to it.name) })
            "/jwapp/sys/kxjas/modules/kxjas/rqzhzcjc.do" -> weekOfDate(form)
            "/jwapp/sys/kxjas/modules/kxjas/cxjsqk.do" -> occupancy(form)
            else -> html(404, "<html><body>Not Found</body></html>")
        }
    }

    private fun datas(name: String, rows: List<Any>, extra: Map<String, Any> = emptyMap()) =
        json(mapOf("code" to "0", "datas" to mapOf(name to mapOf("totalSize" to rows.size, "pageSize" to rows.size, "rows" to rows) + extra)))

    private fun failure(message: String) = json(mapOf("code" to "-1", "msg" to message))

    private fun termRow(term: StubTerm) = mapOf(
        "DM" to term.code,
        "MC" to term.name,
        "XNDM" to term.code.substringBeforeLast('-'),
        "XQDM" to term.code.substringAfterLast('-'),
    )

    private fun courseRow(course: StubCourse) = mapOf(
        "KCH" to course.courseId, "KCM" to course.name, "SKJS" to course.teacher, "JASMC" to course.classroom,
        "SKXQ" to course.weekday, "KSJC" to course.startPeriod, "JSJC" to course.endPeriod,
        "SKZC" to (1..(course.weeks.maxOrNull() ?: 0)).joinToString("") { if (it in course.weeks) "1" else "0" },
        "ZCMC" to weeksText(course.weeks), "XF" to course.credit,
    )

    private fun examRow(exam: StubExam) = mapOf(
        "KCH" to exam.courseId, "KCM" to exam.courseName, "KSRQ" to exam.date.toString(),
        "KSSJ" to exam.time, "JASMC" to exam.classroom, "ZWH" to exam.seat,
    )

    /** "1-8,10周" for {1..8, 10}. */
    private fun weeksText(weeks: Set<Int>): String {
        val ranges = mutableListOf<IntRange>()
        for (week in weeks.sorted()) {
            val last = ranges.lastOrNull()
            if (last != null && last.last == week - 1) ranges[ranges.lastIndex] = last.first..week else ranges += week..week
        }
        return ranges.joinToString(",") { if (it.first == it.last) "${it.first}" else "${it.first}-${it.last}" } + "周"
    }

    /** The seven dates of a week of a term. */
    private fun weekDates(param: String?): MockResponse {
        val query = runCatching { Gson().fromJson(param, Map::class.java) }.getOrNull()
        val term = data.terms.firstOrNull { it.code == query?.get("XNXQDM") } ?: return failure("学年学期不存在")
        val week = query?.get("ZC")?.toString()?.toIntOrNull()?.takeIf { it >= 1 } ?: return failure("教学周无效")
        val monday = term.firstDay.plusWeeks(week - 1L)
        return json(mapOf("code" to "0", "data" to (1..7).map { mapOf("XQ" to it, "RQ" to monday.plusDays(it - 1L).toString()) }))
    }

    /** The teaching week and weekday of a date in the term given by year and semester. */
    private fun weekOfDate(form: Map<String, String>): MockResponse {
        val date = runCatching { LocalDate.parse(form["RQ"]) }.getOrNull() ?: return failure("日期格式错误")
        val term = data.terms.firstOrNull { it.code == "${form["XN"]}-${form["XQ"]}" } ?: return failure("学年学期不存在")
        val days = ChronoUnit.DAYS.between(term.firstDay, date)
        val week = if (days < 0) emptyMap() else mapOf("ZC" to (days / 7 + 1).toString(), "XQJ" to date.dayOfWeek.value.toString())
        return json(mapOf("code" to "0", "datas" to mapOf("rqzhzcjc" to week)))
    }

    /** The rooms of one building (querySetting JXLDM) and their 13 periods on a day, paged and ordered by name. */
    private fun occupancy(form: Map<String, String>): MockResponse {
        val term = data.terms.firstOrNull { it.code == form["XNXQDM"] } ?: return failure("学年学期不存在")
        val week = form["ZC"]?.toIntOrNull() ?: return failure("教学周无效")
        val weekday = form["XQ"]?.toIntOrNull()?.takeIf { it in 1..7 } ?: return failure("星期无效")
        val date = term.firstDay.plusWeeks(week - 1L).plusDays(weekday - 1L)
        if (form["RQ"] != null && form["RQ"] != date.toString()) return failure("日期与教学周不符")
        val settings = runCatching { Gson().fromJson(form["querySetting"], JsonArray::class.java) }.getOrNull()
        val code = settings?.map { it.asJsonObject }?.firstOrNull { it.get("name")?.asString == "JXLDM" }?.get("value")?.asString
        val building = data.buildings.firstOrNull { it.code == code } ?: return failure("教学楼不存在")
        val held = data.courses[term.code].orEmpty() + data.otherClasses[term.code].orEmpty()
        val rows = building.rooms.sorted().map { room ->
            mapOf("JASMC" to room) + (1..13).associate { period ->
                val course = held.firstOrNull {
                    it.classroom == room && it.weekday == weekday && week in it.weeks && period in it.startPeriod..it.endPeriod
                }
                "JC$period" to (if (course != null) "1_${course.name}" else "0_")
            }
        }
        val size = form["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = form["pageNumber"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val shown = rows.drop((page - 1) * size).take(size)
        return json(mapOf("code" to "0", "datas" to mapOf("cxjsqk" to mapOf("totalSize" to rows.size, "pageSize" to size, "pageNumber" to page, "rows" to shown))))
    }

    private companion object {
        const val AUTH_HOST = "jxzxehall.bit.edu.cn"
        const val APP_HOST = "jxzxehallapp.bit.edu.cn"
        const val SESSION = "JXZX_SESSION"
    }
}
