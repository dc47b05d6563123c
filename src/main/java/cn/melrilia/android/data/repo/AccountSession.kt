/*
 * Keeps the stored student ID and its cached schedule consistent by running every read and change
 * under one mutex. Callers take an Identity, work outside the lock, then commit only if sid and
 * generation still match. Switching sid or logging out bumps the generation, so older identities
 * fail.
 */
package cn.melrilia.android.data.repo

import android.util.Log
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.repo.base.CoursesRepo
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 持久化学号与其数据的提交点。
 */
@Singleton
class AccountSession @Inject constructor(
    private val status: LoginStatus,
    private val courses: CoursesRepo,
) {
    data class Identity(
        val sid: String,
        val generation: Long,
    )

    private val mutex = Mutex()
    /**
     * Counts sid switches and logouts, held only in memory.
     */
    private var generation = 0L

    suspend fun identity(): Identity = mutex.withLock {
        Identity(status.sid.get(), generation)
    }

    suspend fun <T> commit(
        expected: Identity,
        sid: String = expected.sid,
        block: suspend () -> T,
    ): T = mutex.withLock {
        // Stops before any write if cancelled while waiting for the lock.
        currentCoroutineContext().ensureActive()
        // E.g. Identity(A, 2) taken before a logout fails here, since generation is now 3 even if
        // A signs in again.
        if (expected != Identity(status.sid.get(), generation)) {
            throw CancellationException("账号已切换")
        }
        // NonCancellable keeps the clearing, sid write and block from stopping halfway.
        withContext(NonCancellable) {
            if (sid != expected.sid) {
                generation += 1
                clearSchoolSchedule()
                status.clear()
                status.sid.set(sid)
            }
            block()
        }
    }

    private suspend fun clearSchoolSchedule() {
        courses.saveSchedule(emptyList(), emptyList(), "")
    }

    /**
     * 退出登录后同步撤销学号身份并清理课表缓存。
     * 课表缓存清理失败不会阻断退出，失败原因只记录到日志。
     */
    suspend fun logout(): Unit = mutex.withLock {
        withContext(NonCancellable) {
            generation += 1
            status.clear()
            try {
                clearSchoolSchedule()
            } catch (error: Exception) {
                Log.w("AccountSession", "退出后清理课表缓存失败", error)
            }
        }
    }

}
