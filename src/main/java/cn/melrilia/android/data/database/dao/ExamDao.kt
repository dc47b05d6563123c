/*
 * Room queries for exam rows: observe one term's exams, bulk insert, and delete everything.
 */
package cn.melrilia.android.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cn.melrilia.android.data.database.entity.ExamEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ExamDao {
    @Query("SELECT * FROM exam WHERE term = :term")
    fun getExams(term: String): Flow<List<ExamEntity>>

    @Insert
    suspend fun insertAll(exams: List<ExamEntity>)

    /**
     * Clears the exams of every term.
     */
    @Query("DELETE FROM exam")
    suspend fun deleteAll()
}
