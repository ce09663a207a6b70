/*
 * Searches saved favorites for a keyword with Room's low-level query API and stores the matching
 * rows on the favorites activity. Branch 0 reads DeliverFavorite rows into placeList, and any
 * other branch reads WalkFavorite rows into routeList. Each branch acquires a pooled
 * RoomSQLiteQuery, binds the same keyword to every placeholder, copies the cursor column by column
 * into entities, and closes the cursor and releases the query in finally. The work blocks the
 * calling thread, and the lists it writes are the ones the display tasks show.
 */
package app.callbacks

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import com.dalnetro.anygoapp.activity.FavoriteActivity
import app.db.entity.DeliverFavorite
import app.db.entity.WalkFavorite

/**
 * Searches the favorites for [keyword]; branch 0 fills the place list, any other branch the route list.
 */
internal class FavoriteQueryTask(
    private val activity: FavoriteActivity,
    private val keyword: String,
    private val branch: Int
) : () -> Unit {

    override fun invoke() {
        when (branch) {
            0 -> {
                val dao = FavoriteActivity.getDatabase(activity).deliverFavoriteDao()
                // Every column is matched as a substring, because '%' || ? || '%' wraps the
                // keyword: keyword "12" matches a lat of "31.12345" as well as any date text that
                // contains 12.
                val query = RoomSQLiteQuery.acquire(
                    "select * from DeliverFavorite where name LIKE '%' || ? || '%' or address LIKE '%' || ? || '%'  or lat LIKE '%' || ? || '%'  or lng LIKE '%' || ? || '%' or date LIKE '%' || ? || '%' order by date desc",
                    5
                )
                // The SQL has five placeholders, one per searched column, and indices start at 1;
                // the count passed to acquire must match them, so adding a searched column means
                // changing the SQL, this count and this loop together.
                for (index in 1..5) {
                    query.bindString(index, keyword)
                }
                // This is Room's check that the blocking query below is not run from inside a
                // suspending transaction.
                dao.database.assertNotSuspendingTransaction()
                // The cancellation signal is null, so the query cannot be cancelled once it has
                // started.
                val cursor = dao.database.query(query, null)
                val list = try {
                    // Columns are looked up by name once, before the loop, so their order in the
                    // table does not matter; a missing column throws IllegalArgumentException.
                    val historyIdIndex = getColumnIndexOrThrow(cursor, "historyId")
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val latIndex = getColumnIndexOrThrow(cursor, "lat")
                    val lngIndex = getColumnIndexOrThrow(cursor, "lng")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val dateIndex = getColumnIndexOrThrow(cursor, "date")
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    // The list is presized to the row count, so no match gives an empty list, not
                    // null.
                    val result = ArrayList<DeliverFavorite>(cursor.count)
                    while (cursor.moveToNext()) {
                        result.add(
                            DeliverFavorite(
                                cursor.getLong(historyIdIndex),
                                cursor.getString(nameIndex),
                                cursor.getString(latIndex),
                                cursor.getString(lngIndex),
                                cursor.getString(addressIndex),
                                cursor.getString(dateIndex),
                                cursor.getLong(idIndex)
                            )
                        )
                    }
                    result
                } finally {
                    // This runs even when a column lookup throws, so the cursor is always closed
                    // and the query is handed back to Room's pool.
                    cursor.close()
                    query.release()
                }
                // The whole list reference is replaced rather than edited in place.
                activity.placeList = list
            }
            else -> {
                val dao = FavoriteActivity.getDatabase(activity).walkFavoriteDao()
                val query = RoomSQLiteQuery.acquire(
                    "select * from WalkFavorite where name LIKE '%' || ? || '%' or address LIKE '%' || ? || '%'  or coordinates LIKE '%' || ? || '%'   or date LIKE '%' || ? || '%' order by date desc",
                    4
                )
                // Only four placeholders here, because WalkFavorite is searched by name, address,
                // coordinates and date but not by mode or distance.
                for (index in 1..4) {
                    query.bindString(index, keyword)
                }
                (dao.database as RoomDatabase).assertNotSuspendingTransaction()
                val cursor = (dao.database as RoomDatabase).query(query, null)
                val list = try {
                    val historyIdIndex = getColumnIndexOrThrow(cursor, "historyId")
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val modeIndex = getColumnIndexOrThrow(cursor, "mode")
                    val coordinatesIndex = getColumnIndexOrThrow(cursor, "coordinates")
                    val distanceIndex = getColumnIndexOrThrow(cursor, "distance")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val dateIndex = getColumnIndexOrThrow(cursor, "date")
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val result = ArrayList<WalkFavorite>(cursor.count)
                    // The coordinates column holds text, and the DAO's converter turns it back
                    // into the coordinate value while each row is built.
                    while (cursor.moveToNext()) {
                        result.add(
                            WalkFavorite(
                                cursor.getLong(historyIdIndex),
                                cursor.getString(nameIndex),
                                cursor.getString(modeIndex),
                                dao.converter.parseCoordinates(cursor.getString(coordinatesIndex)),
                                cursor.getString(distanceIndex),
                                cursor.getString(addressIndex),
                                cursor.getString(dateIndex),
                                cursor.getLong(idIndex)
                            )
                        )
                    }
                    result
                } finally {
                    cursor.close()
                    query.release()
                }
                // As in the place branch, the whole list is replaced, and an empty search leaves
                // routeList empty.
                activity.routeList = list
            }
        }
    }
}

