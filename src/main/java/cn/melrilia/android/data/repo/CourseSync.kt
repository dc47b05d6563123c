/*
 * Fetches the term, term start date, course schedule and exams from the school's network service
 * and stores them locally, allowing one run at a time. Every public entry point goes through sync,
 * which records the account identity before waiting on the mutex and cancels the run if that
 * identity changed in the meantime. Network calls run inside login.withSchoolSession, and writes
 * go through account.commit with the recorded identity. In refresh, step turns a failure into a
 * CourseSyncException labelled with a stage name and lets cancellation pass through unchanged.
 */
package cn.melrilia.android.data.repo

import android.util.Log
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.data.repo.base.CoursesRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Coordinates school course and exam synchronization. */
@Singleton
class CourseSync @Inject constructor(
    private val courses: CoursesRepo,
    private val login: SchoolLoginRepo,
    private val settings: CourseScheduleSettings,
    private val account: AccountSession,
) {
    /**
     * Serializes synchronization runs under one current account identity.
     */
    private val mutex = Mutex()

    /** Synchronizes the selected or current term, first day, courses and exams together. */
    suspend fun refresh(term: String? = null): CourseSyncResult = sync { identity ->
        var stage = "获取当前学期"
        // The lambda reads stage only when a failure occurs, so the error names the last stage
        // reached: a failing getCoursesFromNet is reported as "获取课程表".
        val (resolved, firstDay, loadedCourses) = step({ stage }) {
            login.withSchoolSession {
                stage = "获取当前学期"
                // A null or blank term falls back to the server's current term.
                val resolvedTerm = term.takeUnless { it.isNullOrBlank() } ?: courses.getCurrentTermFromNet()
                stage = "获取学期开始日期"
                val firstDay = courses.getFirstDayFromNet(resolvedTerm)
                stage = "获取课程表"
                val loadedCourses = courses.getCoursesFromNet(resolvedTerm)
                Triple(resolvedTerm, firstDay, loadedCourses)
            }
        }
        // A failed exam fetch does not abort the sync; the error is reported in the result
        var examError: Exception? = null
        // Cancellation is rethrown before the generic catch so it is not recorded as an exam
        // error; on any other failure loadedExams is null.
        val loadedExams = try { login.withSchoolSession { courses.getExamsFromNet(resolved) } } catch (ce: CancellationException) { throw ce } catch (e: Exception) { examError = e; null }
        // Courses are still saved when the exam fetch failed, with null exams, and the caught
        // error is returned in the result.
        step({ "保存课程表" }) { account.commit(identity) { courses.saveSchedule(loadedCourses, loadedExams, resolved, firstDay) } }; CourseSyncResult(examError)
    }

    /** Synchronizes the first-day date for the selected term and stores it in settings. */
    suspend fun refreshFirstDay(): Unit = sync { identity ->
        val term = selectedTerm()
        val firstDay = login.withSchoolSession { courses.getFirstDayFromNet(term) }
        account.commit(identity) { settings.setTerm(term, firstDay) }
    }

    /**
     * Fetches and saves only the courses, leaving exams and the start date out of the save call.
     */
    suspend fun refreshCourses(): Unit = sync { identity ->
        val term = selectedTerm()
        val loadedCourses = login.withSchoolSession { courses.getCoursesFromNet(term) }
        account.commit(identity) { courses.saveSchedule(records = loadedCourses) }
    }

    /** Returns the number of loaded exams that were not already present locally. */
    suspend fun refreshExams(): Int = sync { identity ->
        val term = selectedTerm()
        val localExams = courses.getExamsFromLocal(term).first()
        val loadedExams = login.withSchoolSession { courses.getExamsFromNet(term) }
        // Copying the local id into the loaded exam means ids are ignored when comparing. If 3
        // exams load and 2 match local ones, the count is 1.
        val notificationCount = loadedExams.count { exam -> localExams.none { exam.copy(id = it.id) == it } }
        account.commit(identity) { courses.saveSchedule(exams = loadedExams) }; notificationCount
    }

    private suspend fun selectedTerm(): String = settings.term.get().takeUnless { it.isNullOrBlank() }
        ?: throw CourseSyncException("读取学期", IllegalStateException("请先选择学期"))

    private suspend fun <T> sync(block: suspend (AccountSession.Identity) -> T): T {
        // ensureActive runs after the lock is acquired, so a run that was cancelled while waiting
        // stops before block starts.
        val identity = account.identity(); mutex.withLock { coroutineContext.ensureActive(); if (identity != account.identity()) throw CancellationException("账号已切换"); return block(identity) }
    }

    /**
     * The exception's class name is logged, not its message.
     */
    private suspend fun <T> step(name: () -> String, block: suspend () -> T): T = try { block() } catch (ce: CancellationException) { throw ce } catch (e: Exception) { Log.e("CourseSync", "${name()} 失败: ${e.javaClass.name}"); throw CourseSyncException(name(), e) }
}
