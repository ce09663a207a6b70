/*
 * Checks Room's upgrade path for the app database and the counts the expired dialog reads from it.
 * oldFile writes a database file with plain SQL and stamps its schema version. The next database()
 * call then opens that file and runs the migrations up to the current version. Every Room call
 * goes through bg, because Room refuses the main thread, and any exception it throws surfaces in
 * the calling test.
 */
package com.dalnetro.anygoapp.db

import android.database.sqlite.SQLiteDatabase
import app.dialog.ExpiredDialog
import com.dalnetro.anygoapp.activity.HistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnyGoDataBaseTest {

    /** A file at an old schema version, written by plain SQL as an old release left it. */
    private fun oldFile(version: Int, vararg sql: String) {
        // Uses the path and name the app's database opens, sets user_version and closes the file
        // so Room opens it afresh.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("AnyGo.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            sql.forEach { execSQL(it) }
            this.version = version
            close()
        }
    }

    /**
     * Version 1 tables with one row each; WalkFavorite is left out so each test adds its own form
     * of it.
     */
    private val v1 = arrayOf(
        "CREATE TABLE DeliverHistory (name TEXT NOT NULL, lat TEXT NOT NULL, lng TEXT NOT NULL, address TEXT NOT NULL, date TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE TABLE WalkHistory (name TEXT NOT NULL, coordinates TEXT NOT NULL, distance TEXT NOT NULL, address TEXT NOT NULL, date TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE TABLE DeliverFavorite (name TEXT NOT NULL, lat TEXT NOT NULL, lng TEXT NOT NULL, address TEXT NOT NULL, date TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "INSERT INTO DeliverHistory (name, lat, lng, address, date) VALUES ('', '1.5', '2.5', 'A', '2023-01-01 00:00:00')",
        "INSERT INTO WalkHistory (name, coordinates, distance, address, date) VALUES ('', '[{\"lat\":1.5,\"lng\":2.5}]', '10.0', 'A  ->  B', '2023-01-01 00:00:00')",
        "INSERT INTO DeliverFavorite (name, lat, lng, address, date) VALUES ('home', '1.5', '2.5', 'A', '2023-01-01 00:00:00')",
    )

    @Test
    fun version1MigratesThroughTwoToThreeKeepingItsRows() {
        oldFile(1, *v1, "CREATE TABLE WalkFavorite (name TEXT NOT NULL, coordinates TEXT NOT NULL, distance TEXT NOT NULL, address TEXT NOT NULL, date TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "INSERT INTO WalkFavorite (name, coordinates, distance, address, date) VALUES ('walk', '[{\"lat\":1.5,\"lng\":2.5}]', '10.0', 'A', '2023-01-01 00:00:00')")
        bg {
            val db = database()
            assertEquals("A", db.deliverHistoryDao().getHistory().single().address)
            // A row written before mode existed reads back as two-point after migration.
            assertEquals("two-point", db.walkHistoryDao().getAll().single().mode)
            // Favorites from before historyId existed read back with -1.
            assertEquals(-1L, db.deliverFavoriteDao().allDeliverFavorites.single { it.name == "home" }.historyId)
            val walk = db.walkFavoriteDao().getAllFavorites().single()
            // The coordinates column held JSON text; reading lat 1.5 from the first point shows it
            // is still parsed into a list.
            assertEquals(listOf(-1L, "two-point", 1.5), listOf(walk.historyId, walk.mode, walk.coordinates[0].lat))
        }
    }

    @Test
    fun aMigrationThatLeavesAColumnOutIsRefused() {
        // version 2 without WalkFavorite.historyId: the 2 -> 3 step cannot mend it
        oldFile(2, *v1, "ALTER TABLE DeliverFavorite ADD COLUMN historyId INTEGER NOT NULL DEFAULT -1",
            "CREATE TABLE WalkFavorite (name TEXT NOT NULL, coordinates TEXT NOT NULL, distance TEXT NOT NULL, address TEXT NOT NULL, date TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        val error = runCatching { bg { database().walkFavoriteDao().getAllFavorites() } }.exceptionOrNull()
        // Room's check after migrating throws IllegalStateException naming the table whose schema
        // does not match.
        assertTrue(error is IllegalStateException && error.message!!.contains("WalkFavorite"))
    }

    @Test
    fun theExpiredDialogCountsTheFourTables() {
        // seed stores two place histories, one walk history, two place favorites and one walk
        // favorite. The dialog reports these as 1 route walked with 2 footprints, and 1 route and
        // 2 locations collected.
        seed()
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val dialog = ExpiredDialog(activity).apply { show() }
        // The counts load off the main thread, so the looper runs until the footprint text
        // arrives.
        idleUntil { "2 footprints" in dialog.binding.walkedText.text }
        assertEquals("You walked 1 routes and left 2 footprints", dialog.binding.walkedText.text.toString())
        assertEquals("You have collected 1 routes and 2 locations", dialog.binding.collectedText.text.toString())
    }
}
