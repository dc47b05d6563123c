/*
 * Fetches classroom occupancy for one building from the teaching center's kxjas module, inside a
 * session opened by TeachingCenterSession. Each call first turns the requested date into a term,
 * teaching-week and weekday form through two lookups, reusing the form stored in dayQuery when the
 * date, webVpn flag and cookies still match. That form gets a building filter and is paged through
 * cxjsqk at 50 rows per page, each row becoming a room name plus its occupied periods.
 */
package cn.melrilia.api.service.school

import cn.melrilia.api.helper.Logger
import cn.melrilia.api.helper.emptyLogger
import cn.melrilia.api.model.common.ClassroomInfo
import cn.melrilia.api.model.common.SchoolCookie
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate

/// 教学中心空教室查询服务；缓存最近一次日期解析结果，日期、webVpn 或凭据变化时重新请求。
class SchoolClassroomService(
    private val logger: Logger,
    private val sessions: TeachingCenterSession
) {
    constructor(logger: Logger = emptyLogger) : this(logger, TeachingCenterSession())

    /// 查询指定教学楼在被查日期的占用情况，默认当前本地日期；返回教室名与已占用节次（逗号拼接，空闲为 null）。
    suspend fun getClassroomOccupancy(
        cookies: List<SchoolCookie>,
        webVpn: Boolean,
        buildingCode: String,
        dateStr: String = LocalDate.now().toString()
    ): List<ClassroomInfo> {
        return try {
            // Every request of one call goes through this session block, and its result becomes
            // the value of the try.
            sessions.use(cookies, webVpn, "kxjas") { requests ->
                val baseForm = queryDay(requests, cookies, webVpn, dateStr)
                // A JSON array with one equality condition on JXLDM, so only rooms of the given
                // building come back.
                val querySetting = Gson().toJson(
                    listOf(
                        mapOf(
                            "name" to "JXLDM",
                            "caption" to "教学楼代码",
                            "builder" to "equal",
                            "linkOpt" to "AND",
                            "value" to buildingCode
                        )
                    )
                )
                // Map addition keeps baseForm's date keys, sorts by room name ascending and fixes
                // the page size at 50, which the end checks below rely on.
                val form = baseForm + mapOf(
                    "querySetting" to querySetting,
                    "*order" to "+JASMC",
                    "pageSize" to "50"
                )
                val classrooms = mutableListOf<ClassroomInfo>()
                // 当教学中心不返回 totalSize 时，用页大小回退，避免漏掉不足整页的最后一页。
                for (page in 1..100) {
                    val result = query(requests, "cxjsqk", form + ("pageNumber" to page.toString()))
                    val rows = result["rows"]?.takeIf { it.isJsonArray }?.asJsonArray
                        ?: throw SchoolResponseError("教学中心未返回教室列表")
                    classrooms += rows.map { element ->
                        val row = element.asJsonObject
                        // A period counts as occupied when any comma-separated entry of its JCn
                        // cell starts with 1_, e.g. JC3 = "0_a,1_b" marks period 3; a missing cell
                        // counts as free.
                        val occupied = (1..13).filter { period ->
                            val value = row.text("JC$period") ?: ""
                            value.split(',').any { it.startsWith("1_") }
                        }
                        // Rooms free in all 13 periods get null rather than an empty string;
                        // occupied periods [1,2,5] become "1,2,5".
                        ClassroomInfo(
                            row.text("JASMC") ?: "",
                            occupied.takeIf { it.isNotEmpty() }?.joinToString(",")
                        )
                    }
                    val total = result.text("totalSize")?.toIntOrNull()
                    // Ends once the running count reaches totalSize, e.g. a total of 120 finishes
                    // after page 3 (50+50+20).
                    if (total != null && classrooms.size >= total) return@use classrooms
                    if (total == null && rows.size() < 50) return@use classrooms
                    // An empty page while rows are still expected is treated as an error rather
                    // than requesting further pages.
                    if (rows.size() == 0) throw SchoolResponseError("教学中心教室分页数据不完整")
                }
                // Reached only after 100 pages, 5000 rooms, without any end condition being met.
                throw SchoolResponseError("教学中心返回的教室分页过多，请稍后重试")
            }
        } catch (e: Exception) {
            // Only the exception class is logged, not its message.
            logger.err("SchoolClassroomService", "查询空教室失败: ${e.javaClass.name}")
            throw e
        }
    }

    // 最近一次日期解析结果，日期、webVpn 或 cookie 变化时失效。
    private var dayQuery: DayQuery? = null

    // 相同条件的重复查询直接复用缓存，避免重复请求 dqxnxqcx 与 rqzhzcjc。
    private suspend fun queryDay(requests: TeachingCenterRequests, cookies: List<SchoolCookie>, webVpn: Boolean, date: String): Map<String, String> {
        // Rejects a malformed date with an exception before any cache lookup or request; the
        // parsed value is discarded.
        LocalDate.parse(date)
        // 用于缓存比较的凭据副本，末项字段置空
        val currentCookies = cookies.map {
            // Only the expiry is cleared, so credentials that differ in the expiry alone
            // still hit the cache.
            it.copy(expiresEpochSeconds = null)
        }
        // A hit returns the stored form at once, skipping both requests.
        dayQuery?.takeIf {
            it.date == date &&
                it.webVpn == webVpn &&
                it.credentials == currentCookies
        }?.let { return it.form }

        val term = query(requests, "dqxnxqcx")
        // Only the first row is taken as the current term.
        val row = term["rows"]?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject
            ?: throw SchoolResponseError("教学中心未返回当前学期")
        val semester = row.text("DM") ?: throw SchoolResponseError("学期信息缺失")
        val year = row.text("XNDM") ?: throw SchoolResponseError("学年信息缺失")
        val termOfYear = row.text("XQDM") ?: throw SchoolResponseError("学期信息缺失")
        val week = query(requests, "rqzhzcjc", mapOf("RQ" to date, "XN" to year, "XQ" to termOfYear))
        val no = week.text("ZC")?.toIntOrNull() ?: throw SchoolResponseError("教学中心未返回查询日期对应的教学周")
        // The weekday must fall in 1..7, while any integer is accepted as the week number.
        val day = week.text("XQJ")?.toIntOrNull()?.takeIf { it in 1..7 } ?: throw SchoolResponseError("教学中心未返回查询日期对应的教学星期")
        val form = mapOf("XNXQDM" to semester, "ZC" to no.toString(), "XQ" to day.toString(), "RQ" to date)
        // Written only after every field resolved, so a failure leaves the previous entry in
        // place.
        dayQuery = DayQuery(date, webVpn, currentCookies, form)
        return form
    }

    private data class DayQuery(
        val date: String,
        val webVpn: Boolean,
        val credentials: List<SchoolCookie>,
        val form: Map<String, String>
    )

    /**
     * Posts the form to the module endpoint and unwraps datas.<name>, failing if either level is
     * absent.
     */
    private suspend fun query(requests: TeachingCenterRequests, name: String, form: Map<String, String> = emptyMap()): JsonObject {
        val path = "/jwapp/sys/kxjas/modules/kxjas/$name.do"
        val result = requests.json(path, form)
        return result.getAsJsonObject("datas")?.getAsJsonObject(name)
            ?: throw SchoolResponseError("教学中心未返回预期数据（$name）")
    }
}
