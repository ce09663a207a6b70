/*
 * Runs a keyword search over saved history on the calling thread and stores the rows on
 * HistoryActivity. Branch 0 searches DeliverHistory and fills placeList; any other branch searches
 * WalkHistory and fills routeList. Each path binds the keyword into a raw Room query, maps cursor
 * rows to entities by column name, then adds the history id of every saved favorite of that type
 * to results. The set is only ever added to here, so ids from earlier runs stay in it.
 */
package app.callbacks

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.db.entity.DeliverHistory
import app.db.entity.WalkHistory
import com.dalnetro.anygoapp.activity.HistoryActivity

internal class HistorySearchQuery(
    val activity: HistoryActivity,
    val keyword: String?,
    val results: MutableSet<Long>,
    val branch: Int,
) : () -> Unit {
    private fun queryHistory() {
        when (branch) {
            0 -> {
                val deliverHistoryDao = HistoryActivity.getDatabase(activity).deliverHistoryDao()
                // The pattern '%' || ? || '%' matches the keyword anywhere in a column, so keyword
                // 12 matches a lat of 31.1234; the 5 passed to acquire must equal the placeholder
                // count. Rows come out ordered by date text, newest first.
                val query = RoomSQLiteQuery.acquire(
                    "select * from DeliverHistory where name LIKE '%' || ? || '%' or address LIKE '%' || ? || '%'  or lat LIKE '%' || ? || '%'  or lng LIKE '%' || ? || '%' or date LIKE '%' || ? || '%' order by date desc",
                    5
                )
                // The keyword fills every placeholder of the search
                for (index in 1..5) {
                    // A null keyword binds NULL, and in SQLite '%' || NULL is NULL, so every LIKE
                    // test fails and the search returns no rows.
                    if (keyword == null) {
                        query.bindNull(index)
                    } else {
                        query.bindString(index, keyword)
                    }
                }
                val database = deliverHistoryDao.database as RoomDatabase
                // Room throws here when called from inside a suspending transaction, where a
                // blocking query like this one is not allowed.
                database.assertNotSuspendingTransaction()
                val cursor = database.query(query, null)
                // The finally block closes the cursor and returns the query to Room's pool even
                // when a column lookup throws for a missing column.
                val deliverHistories = try {
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val latIndex = getColumnIndexOrThrow(cursor, "lat")
                    val lngIndex = getColumnIndexOrThrow(cursor, "lng")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val dateIndex = getColumnIndexOrThrow(cursor, "date")
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val list = ArrayList<DeliverHistory>(cursor.count)
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(nameIndex)
                        val lat = cursor.getString(latIndex)
                        val lng = cursor.getString(lngIndex)
                        val address = cursor.getString(addressIndex)
                        val date = cursor.getString(dateIndex)
                        val id = cursor.getLong(idIndex)
                        // Arguments follow the DeliverHistory constructor order, which differs
                        // from the order in which the columns are looked up.
                        list.add(DeliverHistory(name, lat, lng, address, date, id))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                // The search result replaces placeList as a whole.
                activity.placeList = deliverHistories

                // Collect the saved favorites' history ids
                activity.database.value.deliverFavoriteDao().getAll().forEach {
                    results.add(it.historyId)
                }
            }
            else -> {
                val walkHistoryDao = HistoryActivity.getDatabase(activity).walkHistoryDao()
                // Same search over four columns, with coordinates taking the place of lat and lng,
                // so acquire takes 4.
                val query = RoomSQLiteQuery.acquire(
                    "select * from WalkHistory where name LIKE '%' || ? || '%' or address LIKE '%' || ? || '%'  or coordinates LIKE '%' || ? || '%' or date LIKE '%' || ? || '%' order by date desc",
                    4
                )
                // The keyword fills every placeholder of the search
                for (index in 1..4) {
                    if (keyword == null) {
                        query.bindNull(index)
                    } else {
                        query.bindString(index, keyword)
                    }
                }
                val database = walkHistoryDao.database
                database.assertNotSuspendingTransaction()
                val cursor = database.query(query, null)
                val walkHistories = try {
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val modeIndex = getColumnIndexOrThrow(cursor, "mode")
                    val coordinatesIndex = getColumnIndexOrThrow(cursor, "coordinates")
                    val distanceIndex = getColumnIndexOrThrow(cursor, "distance")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val dateIndex = getColumnIndexOrThrow(cursor, "date")
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val list = ArrayList<WalkHistory>(cursor.count)
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(nameIndex)
                        val mode = cursor.getString(modeIndex)
                        val coordinates = cursor.getString(coordinatesIndex)
                        // The raw coordinates text is turned into the list WalkHistory stores.
                        val coordinateList = walkHistoryDao.converter.parseCoordinates(coordinates)
                        val distance = cursor.getString(distanceIndex)
                        val address = cursor.getString(addressIndex)
                        val date = cursor.getString(dateIndex)
                        val id = cursor.getLong(idIndex)
                        // Arguments follow WalkHistory's constructor order, with the parsed
                        // coordinate list rather than the raw text.
                        list.add(WalkHistory(name, mode, coordinateList, distance, address, date, id))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                // The search result replaces routeList as a whole.
                activity.routeList = walkHistories

                // Collect the saved favorites' history ids
                activity.database.value.walkFavoriteDao().getAll().forEach {
                    results.add(it.historyId)
                }
            }
        }
    }

    override fun invoke() = queryHistory()
}
