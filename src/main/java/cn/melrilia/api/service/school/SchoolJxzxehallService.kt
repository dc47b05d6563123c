/*
 * Fetches teaching-centre data: each public method runs one JSON request inside sessions.use for
 * the given cookies and route, then decodes the rows it needs. Decoding goes through parse, which
 * turns any RuntimeException into SchoolResponseError, and call logs each failure by class name
 * and rethrows it. getFirstDay, getSchedule and getExams take a term code such as getCurrentTerm
 * returns.
 */
package cn.melrilia.api.service.school

import cn.melrilia.api.helper.Logger
import cn.melrilia.api.helper.emptyLogger
import cn.melrilia.api.model.common.BuildingInfo
import cn.melrilia.api.model.common.CourseForSchedule
import cn.melrilia.api.model.common.ExamForSchedule
import cn.melrilia.api.model.common.SchoolCookie
import cn.melrilia.api.model.common.TermForSchedule
import cn.melrilia.api.model.http.school.GetTermsDataModel
import cn.melrilia.api.model.http.school.PostGetScheduleDataModel
import cn.melrilia.api.model.http.school.PostGetWeekAndDateDataModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate

/// 教学中心课表服务：学期、学期第一天、课表、考试与教学楼。会话由 TeachingCenterSession 恢复与保持。
class SchoolJxzxehallService(
    private val logger: Logger,
    private val sessions: TeachingCenterSession
) {
    constructor(logger: Logger = emptyLogger) : this(logger, TeachingCenterSession())

    private val gson = Gson()

    /// 当前学期代码，如 "2024-2025-1"。
    suspend fun getCurrentTerm(cookies: List<SchoolCookie>, webVpn: Boolean): String = call("获取当前学期") {
        // An empty dqxnxq row list gives null from firstOrNull, so the call fails with
        // SchoolResponseError instead of returning a blank code.
        sessions.use(cookies, webVpn) { requests ->
            rows<TermForSchedule>(requests.json("$SCHEDULE/dqxnxq.do", emptyMap()), "dqxnxq").firstOrNull()?.code
                ?: throw SchoolResponseError("教学中心未返回当前学期")
        }
    }

    /// 可选的全部学期。
    suspend fun getTerms(cookies: List<SchoolCookie>, webVpn: Boolean): List<TermForSchedule> = call("获取学期列表") {
        sessions.use(cookies, webVpn) { requests ->
            val result = requests.json("$SCHEDULE/xnxqcx.do", emptyMap())
            parse("学期列表") { gson.fromJson(result, GetTermsDataModel.Response::class.java).datas.xnxqcx.rows.toList() }
        }
    }

    /// 学期第一天，即第 1 周星期一的日期。
    suspend fun getFirstDay(cookies: List<SchoolCookie>, webVpn: Boolean, term: String): LocalDate = call("获取学期第一天") {
        sessions.use(cookies, webVpn) { requests ->
            val form = mapOf("requestParamStr" to gson.toJson(mapOf("XNXQDM" to term, "ZC" to "1")))
            val result = requests.json("/jwapp/sys/wdkbby/wdkbByController/cxzkbrq.do", form)
            parse("学期第一天") {
                val days = gson.fromJson(result, PostGetWeekAndDateDataModel.Response::class.java).data.toList()
                // If no day has week 1, first throws NoSuchElementException, and a bad date makes
                // LocalDate.parse throw; both are RuntimeExceptions, which parse reports as
                // SchoolResponseError.
                LocalDate.parse(days.first { it.week == 1 }.date)
            }
        }
    }

    /// 该学期的课表。
    suspend fun getSchedule(cookies: List<SchoolCookie>, webVpn: Boolean, term: String): List<CourseForSchedule> = call("获取课表") {
        sessions.use(cookies, webVpn) { requests ->
            val result = requests.json("$SCHEDULE/cxxszhxqkb.do", mapOf("XNXQDM" to term))
            parse("课表") { gson.fromJson(result, PostGetScheduleDataModel.Response::class.java).datas.cxxszhxqkb.rows.toList() }
        }
    }

    /// 该学期的考试安排。
    suspend fun getExams(cookies: List<SchoolCookie>, webVpn: Boolean, term: String): List<ExamForSchedule> = call("获取考试安排") {
        sessions.use(cookies, webVpn) { requests ->
            rows(requests.json("$SCHEDULE/cxxsksap.do", mapOf("XNXQDM" to term)), "cxxsksap")
        }
    }

    /// 可查询空教室的教学楼。
    suspend fun getBuildings(cookies: List<SchoolCookie>, webVpn: Boolean): List<BuildingInfo> = call("获取教学楼") {
        // Only this call passes "kxjas" to sessions.use, because the buildings endpoint sits under
        // that app's path and not under the schedule one.
        sessions.use(cookies, webVpn, "kxjas") { requests ->
            rows(requests.json("/jwapp/sys/kxjas/modules/kxjas/jxlcx.do", emptyMap()), "jxlcx")
        }
    }

    private inline fun <reified T> rows(result: JsonObject, name: String): List<T> = parse(name) {
        // A missing object or array yields null and then a NullPointerException, and a wrong JSON
        // type gives a ClassCastException; parse turns either into SchoolResponseError.
        result.getAsJsonObject("datas").getAsJsonObject(name).getAsJsonArray("rows").map { gson.fromJson(it, T::class.java) }
    }

    // 缺字段或类型不符都报告为教学中心数据异常。
    private inline fun <T> parse(what: String, block: () -> T): T = try {
        block()
    } catch (e: RuntimeException) {
        // The cause is not attached, so only what tells the failures apart.
        throw SchoolResponseError("教学中心未返回预期数据（$what）")
    }

    /**
     * Cancellation exceptions are caught and logged too; rethrowing the same object keeps the
     * original type for callers.
     */
    private suspend fun <T> call(what: String, block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        // 只记录异常类名，原异常照常抛出。
        logger.err("SchoolJxzxehallService", "${what}失败: ${e.javaClass.name}")
        throw e
    }

    private companion object {
        /**
         * Shared by the term, schedule and exam endpoints; getFirstDay and getBuildings give their
         * own full paths.
         */
        const val SCHEDULE = "/jwapp/sys/wdkbby/modules/xskcb"
    }
}
