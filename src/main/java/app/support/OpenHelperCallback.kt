/*
 * Creates, drops, checks and opens AnyGoDataBase's four tables from one map of column definitions,
 * so the text that creates a table is also what its check compares against. onOpen hands the
 * opened database to AnyGoDataBase_Impl before any registered callback runs, and each hook
 * forwards to those callbacks when the list is non-null.
 */
package app.support

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalnetro.anygoapp.db.AnyGoDataBase_Impl

/**
 * Room's open-helper delegate for AnyGoDataBase at schema version 3: creates, validates and opens
 * the four tables. Room itself writes room_master_table and the identity hash.
 */
class OpenHelperCallback(private val database: AnyGoDataBase_Impl) : RoomOpenHelper.Delegate(3) {

    // The columns of each table in the order the inserts name them.
    private val tables = linkedMapOf(
        "DeliverHistory" to "`name` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `address` TEXT NOT NULL, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
        "WalkHistory" to "`name` TEXT NOT NULL, `mode` TEXT NOT NULL, `coordinates` TEXT NOT NULL, `distance` TEXT NOT NULL, `address` TEXT NOT NULL, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
        "DeliverFavorite" to "`historyId` INTEGER NOT NULL, `name` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `address` TEXT NOT NULL, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
        "WalkFavorite" to "`historyId` INTEGER NOT NULL, `name` TEXT NOT NULL, `mode` TEXT NOT NULL, `coordinates` TEXT NOT NULL, `distance` TEXT NOT NULL, `address` TEXT NOT NULL, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
    )

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves an existing table and its rows untouched.
        for ((name, columns) in tables) db.execSQL("CREATE TABLE IF NOT EXISTS `$name` ($columns)")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (name in tables.keys) db.execSQL("DROP TABLE IF EXISTS `$name`")
        // Callbacks hear onDestructiveMigration only after all four tables are gone.
        callbacks()?.forEach { it.onDestructiveMigration(db) }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        callbacks()?.forEach { it.onCreate(db) }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        AnyGoDataBase_Impl.setDatabase(database, db)
        AnyGoDataBase_Impl.initInvalidationTracker(database, db)
        callbacks()?.forEach { it.onOpen(db) }
    }

    /**
     * Each table must hold exactly its entity's columns, so a migration that misses one fails here.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        for ((name, columns) in tables) {
            // For "`name` TEXT NOT NULL, `id` INTEGER ..." the split on ", " gives one chunk per
            // column and the text between its first two backticks, so the set is {name, id}; only
            // names are compared, not types or nullability.
            val expected = columns.split(", ").map { it.substringAfter('`').substringBefore('`') }.toSet()
            val found = TableInfo.read(db, name).columns.keys
            if (found != expected) {
                // The first table that differs ends the check, and its message lists both sets.
                return RoomOpenHelper.ValidationResult(false, "$name\n Expected: $expected\n Found: $found")
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }

    /**
     * A null list leaves every ?.forEach above without a call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun callbacks() = AnyGoDataBase_Impl.getCallbacks(database) as List<RoomDatabase.Callback>?
}
