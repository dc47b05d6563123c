/*
 * Fetches the current term, its first day, courses and exams from the school service and maps the
 * replies into Room entities tagged with the requested term. Each call sends the login status's
 * cookies and its current webVpn flag. Nothing fetched is stored until a caller passes it to
 * saveSchedule, which replaces courses and exams in one transaction and then records the term in
 * the schedule settings. In the course mapping, a weeks string "0110" yields weeks [2, 3], and a
 * credit of 3 adds "3 学分" after weeksText in the description.
 */
package cn.melrilia.android.data.repo

import androidx.room.withTransaction
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.database.BIT101Database
import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import cn.melrilia.android.data.database.entity.ExamEntity
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.CoursesRepo
import cn.melrilia.api.model.common.CourseForSchedule
import cn.melrilia.api.model.common.ExamForSchedule
import java.time.LocalDate
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * 课程表与考试：从教学中心读取时使用登录状态里的学校 Cookie 与线路，保存到数据库与课程表设置。
 */
class DefaultCoursesRepo @Inject constructor(
    private val database: BIT101Database,
    private val apiManager: APIManager,
    private val courseScheduleSettings: CourseScheduleSettings,
    private val loginStatus: LoginStatus,
) : CoursesRepo {
    /**
     * A getter, not a stored field: every call reads apiManager.api again and uses whatever it
     * returns at that moment.
     */
    private val service get() = apiManager.api.schoolJxzxehall

    /**
     * Taken per call, so each request carries the cookie store as it is at that moment.
     */
    private fun cookies() = SchoolCookieStore.snapshot(loginStatus.cookieManager.cookieStore)

    override suspend fun getCurrentTermFromNet(): String =
        service.getCurrentTerm(cookies(), loginStatus.webVpn.get())

    override suspend fun getFirstDayFromNet(term: String): LocalDate =
        service.getFirstDay(cookies(), loginStatus.webVpn.get(), term)

    override suspend fun getCoursesFromNet(term: String): List<CourseScheduleEntity> =
        service.getSchedule(cookies(), loginStatus.webVpn.get(), term).map { it.toEntity(term) }

    override suspend fun getExamsFromNet(term: String): List<ExamEntity> =
        service.getExams(cookies(), loginStatus.webVpn.get(), term).map { it.toEntity(term) }

    override fun getCoursesFromLocal(term: String): Flow<List<CourseScheduleEntity>> =
        database.courseScheduleDao().getCourses(term)

    override fun getExamsFromLocal(term: String): Flow<List<ExamEntity>> =
        database.examDao().getExams(term)

    override suspend fun saveSchedule(
        records: List<CourseScheduleEntity>?,
        exams: List<ExamEntity>?,
        term: String?,
        firstDay: LocalDate?,
    ) {
        // Course and exam replacement commit together or not at all. deleteAll is given no term,
        // so the clear is not limited to the term of the new rows.
        database.withTransaction {
            // Null leaves the saved courses as they are; an empty list clears them and inserts
            // nothing.
            records?.let {
                database.courseScheduleDao().deleteAll()
                database.courseScheduleDao().insertAll(it)
            }
            exams?.let {
                database.examDao().deleteAll()
                database.examDao().insertAll(it)
            }
        }
        // Reached only after the transaction commits, and skipped if it threw. A null term also
        // skips firstDay.
        term?.let { courseScheduleSettings.setTerm(it, firstDay) }
    }

    // 上课周位图的第 n 个字符为 '1' 表示第 n 周上课。
    private fun CourseForSchedule.toEntity(term: String) = CourseScheduleEntity(
        term = term,
        name = name,
        teacher = teacher.orEmpty(),
        classroom = classroom.orEmpty(),
        description = listOfNotNull(weeksText, credit?.let { "$it 学分" }).joinToString(" "),
        number = courseId,
        weeks = weeks.withIndex().filter { it.value == '1' }.map { it.index + 1 },
        weekday = weekday,
        start = startPeriod,
        end = endPeriod,
    )

    // 时间形如 "08:00-10:00"；日期或时间未排定时对应的时刻为 null。
    private fun ExamForSchedule.toEntity(term: String): ExamEntity {
        // A null or blank date gives no day, and then both times end up null. LocalDate.parse
        // accepts only ISO year-month-day text and throws on anything else, since it is not
        // wrapped like the times are.
        val day = date?.takeIf { it.isNotBlank() }?.let(LocalDate::parse)
        // "08:00-10:00" gives [08:00, 10:00]. Failed pieces are dropped before indexing, so
        // "TBD-10:00" makes 10:00 the beginTime and leaves no endTime.
        val times = time?.split('-')?.mapNotNull { runCatching { LocalTime.parse(it.trim()) }.getOrNull() }.orEmpty()
        return ExamEntity(
            term = term,
            courseName = courseName,
            beginTime = times.getOrNull(0)?.let { day?.atTime(it) },
            endTime = times.getOrNull(1)?.let { day?.atTime(it) },
            classroom = classroom.orEmpty(),
            seat = seat.orEmpty(),
            description = courseId,
        )
    }
}
