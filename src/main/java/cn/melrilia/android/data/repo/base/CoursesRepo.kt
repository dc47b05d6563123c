/*
 * Defines the schedule data contract. Network reads return entities without saving them, local
 * reads return flows keyed by term, and saveSchedule writes back whichever parts it is given.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import cn.melrilia.android.data.database.entity.ExamEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * 课程表与考试：FromNet 从教学中心读取（不保存），FromLocal 读取已保存的，saveSchedule 保存。
 */
interface CoursesRepo {
    /**
     * These calls only fetch. A caller that wants the result kept must pass it to saveSchedule.
     */
    suspend fun getCurrentTermFromNet(): String
    suspend fun getFirstDayFromNet(term: String): LocalDate
    suspend fun getCoursesFromNet(term: String): List<CourseScheduleEntity>
    suspend fun getExamsFromNet(term: String): List<ExamEntity>
    fun getCoursesFromLocal(term: String): Flow<List<CourseScheduleEntity>>
    fun getExamsFromLocal(term: String): Flow<List<ExamEntity>>

    /**
     * 以给出的部分替换已保存的：records 替换全部课程，exams 替换全部考试，term 与 firstDay 一并写入
     * 课程表设置；为 null 的部分保持不变（term 为 null 时 firstDay 不写入）。
     */
    suspend fun saveSchedule(
        records: List<CourseScheduleEntity>? = null,
        exams: List<ExamEntity>? = null,
        term: String? = null,
        firstDay: LocalDate? = null,
    )
}
