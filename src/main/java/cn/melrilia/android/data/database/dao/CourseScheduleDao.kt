/*
 * Room queries for course rows: observe one term's courses, bulk insert, and delete everything.
 */
package cn.melrilia.android.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CourseScheduleDao {
    @Query("SELECT * FROM course_schedule WHERE term = :term")
    fun getCourses(term: String): Flow<List<CourseScheduleEntity>>

    @Insert
    suspend fun insertAll(courses: List<CourseScheduleEntity>)

    /**
     * Deletes courses of every term, not only the one being replaced.
     */
    @Query("DELETE FROM course_schedule")
    suspend fun deleteAll()
}
