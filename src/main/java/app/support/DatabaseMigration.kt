/*
 * Room migration whose constructor argument selects both the schema version pair handed to
 * Migration and the SQL that migrate runs.
 */
package app.support

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalnetro.anygoapp.bean.WalkMode

class DatabaseMigration : Migration {
    private val version: Int

    // 0 migrates schema 1 -> 2, 1 migrates schema 2 -> 3
    constructor(version: Int) : super(if (version == 1) 2 else 1, if (version == 1) 3 else 2) {
        this.version = version
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        when (version) {
            0 -> {
                // A new NOT NULL column needs a default so SQLite can fill the existing rows;
                // those rows get -1.
                database.execSQL("ALTER TABLE DeliverFavorite  ADD COLUMN historyId INTEGER NOT NULL DEFAULT -1")
                database.execSQL("ALTER TABLE WalkFavorite  ADD COLUMN historyId INTEGER NOT NULL DEFAULT -1")
                return
            }
            else -> {
                val mode = WalkMode.TWO_POINT
                // Existing rows get WalkMode.TWO_POINT's value, which is joined into the SQL as a
                // quoted literal.
                database.execSQL("ALTER TABLE WalkFavorite ADD COLUMN mode TEXT NOT NULL DEFAULT '" + mode.value + "'")
                database.execSQL("ALTER TABLE WalkHistory ADD COLUMN mode TEXT NOT NULL DEFAULT '" + mode.value + "'")
                return
            }
        }
    }
}
