/*
 * Defines the Room database of course, exam and DDL tables, with Converters handling LocalDateTime
 * and week lists.
 */
package cn.melrilia.android.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import cn.melrilia.android.data.database.dao.CourseScheduleDao
import cn.melrilia.android.data.database.dao.DDLScheduleDao
import cn.melrilia.android.data.database.dao.ExamDao
import cn.melrilia.android.data.database.entity.CourseScheduleEntity
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import cn.melrilia.android.data.database.entity.ExamEntity

/**
 * Raising the version needs a matching migration in build(); with no fallback set, Room throws
 * when it opens a database at a version it cannot migrate.
 */
@Database(
    entities = [CourseScheduleEntity::class, ExamEntity::class, DDLScheduleEntity::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class BIT101Database : RoomDatabase() {
    abstract fun courseScheduleDao(): CourseScheduleDao
    abstract fun examDao(): ExamDao
    abstract fun ddlScheduleDao(): DDLScheduleDao

    /**
     * build() creates a new database object on every call, so the caller has to keep the single
     * instance.
     */
    companion object {
        /** 应用唯一的数据库，带 2 到 3 的迁移。 */
        fun build(context: Context): BIT101Database =
            Room.databaseBuilder(context, BIT101Database::class.java, "bit101.db")
                .addMigrations(BIT101Database_AutoMigration_2_3_Impl())
                .build()
    }
}
