/*
 * Room tests for BIT101Database on the real bit101.db file. One test forces the file to report
 * schema version 2 and checks that it reopens at version 3 with its rows. The other checks the
 * window bounds and ordering of getSchedules.
 */
package cn.melrilia.android.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BIT101DatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val day = LocalDateTime.of(2024, 5, 1, 0, 0)

    private fun ddl(title: String, time: LocalDateTime) = DDLScheduleEntity(title = title, time = time, text = "", group = "custom")

    @Test
    fun version2FileOpensAtVersion3WithItsRows() = runBlocking {
        // Builds and fills the database first, so a real file with the current schema and one row
        // exists.
        BIT101Database.build(context).run {
            ddlScheduleDao().insert(ddl("实验报告", day.plusHours(23)))
            close()
        }
        val file = context.getDatabasePath("bit101.db")
        // Only SQLite's user_version is rewritten, so the next build treats the file as version 2.
        // The row must survive whatever upgrade the build then applies.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 2 }

        val db = BIT101Database.build(context)
        // The row at 23:00 falls inside the one-day window that starts at midnight on 2024-05-01.
        assertEquals(listOf("实验报告"), db.ddlScheduleDao().getSchedules(day, day.plusDays(1)).first().map { it.title })
        assertEquals(3, db.openHelper.readableDatabase.version)
        db.close()
    }

    @Test
    fun schedulesWithinTheWindowInTimeOrder() = runBlocking {
        val db = BIT101Database.build(context)
        val dao = db.ddlScheduleDao()
        dao.insertAll(listOf(
            ddl("late", day.plusDays(7).plusSeconds(1)),
            ddl("edge", day.plusDays(7)),
            ddl("early", day.minusDays(3)),
            ddl("past", day.minusDays(3).minusSeconds(1)),
        ))
        // Both bounds are inclusive: early sits exactly on the lower bound and edge exactly on the
        // upper one. past and late each miss by one second, and the result comes back in time
        // order.
        assertEquals(listOf("early", "edge"), dao.getSchedules(day.minusDays(3), day.plusDays(7)).first().map { it.title })
        db.close()
    }
}
