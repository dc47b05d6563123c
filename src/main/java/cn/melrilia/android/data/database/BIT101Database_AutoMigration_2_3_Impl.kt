/*
 * Room migration from schema version 2 to 3; it runs no SQL on the connection.
 */
package cn.melrilia.android.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

class BIT101Database_AutoMigration_2_3_Impl : Migration(2, 3) {
  override fun migrate(connection: SQLiteConnection) {
  }
}
