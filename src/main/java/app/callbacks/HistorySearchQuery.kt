package app.callbacks

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.db.entity.CoordinatesConverter
import app.db.entity.DeliverHistory
import app.db.entity.WalkHistory
import com.dalnetro.anygoapp.activity.HistoryActivity

/**
 * Loads one tab of history that matches keyword. Branch 0 searches DeliverHistory, and any other
 * branch searches WalkHistory. Matches replace the activity's list, and favorite history ids are
 * added to results.
 */
internal class HistorySearchQuery(
    val activity: HistoryActivity,
    val keyword: String?,
    val results: MutableSet<String>,
    val branch: Int,
) : () -> Unit {
    private fun queryHistory() {
        when (branch) {
            0 -> {
                val deliverHistoryDao = HistoryActivity.getDatabase(activity).deliverHistoryDao()
                // Each of name, address, lat, lng and date matches when it contains the keyword
                // anywhere, and rows come newest date first. The 5 must equal the number of '?'
                // marks.
                val query = RoomSQLiteQuery.acquire(
                    "select * from DeliverHistory where name LIKE '%' || ? || '%' or address LIKE '%' || ? || '%'  or lat LIKE '%' || ? || '%'  or lng LIKE '%' || ? || '%' or date LIKE '%' || ? || '%' order by date desc",
                    5
                )
                // The keyword fills every placeholder of the search
                for (index in 1..5) {
                    // In SQL, '%' || NULL || '%' is NULL and LIKE NULL is never true, so a null
                    // keyword returns no rows.
                    if (keyword == null) {
                        query.bindNull(index)
                    } else {
                        query.bindString(index, keyword)
                    }
                }
                val database = deliverHistoryDao.database as RoomDatabase
                // Room's guard: this blocking query must not run inside a suspending transaction.
                database.assertNotSuspendingTransaction()
                // The cursor is read directly, not copied first, and has no cancellation signal.
                val cursor = DBUtil.query(database, query, false, null)
                // The finally block closes the cursor and releases the pooled query even when a
                // column lookup throws. The query must not be used after release.
                val deliverHistories = try {
                    // Columns are found by name, so a renamed or missing column throws here
                    // instead of reading the wrong field.
                    val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                    val latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat")
                    val lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng")
                    val addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address")
                    val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
                    val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val list = ArrayList<DeliverHistory>(cursor.count)
                    while (cursor.moveToNext()) {
                        val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                        val lat = if (cursor.isNull(latIndex)) null else cursor.getString(latIndex)
                        val lng = if (cursor.isNull(lngIndex)) null else cursor.getString(lngIndex)
                        val address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                        val date = if (cursor.isNull(dateIndex)) null else cursor.getString(dateIndex)
                        val id = cursor.getLong(idIndex)
                        list.add(DeliverHistory(name, lat, lng, address, date, id))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                // An empty result still replaces the previous list.
                activity.placeList = deliverHistories

                // Collect the saved favorites' history ids
                activity.database.value.deliverFavoriteDao().getAll().forEach {
                    results.add(it.historyId)
                }
            }
            else -> {
                val walkHistoryDao = HistoryActivity.getDatabase(activity).walkHistoryDao()
                // Four placeholders: name, address, coordinates and date. The count passed must
                // match.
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
                val database = walkHistoryDao.database as RoomDatabase
                database.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(database, query, false, null)
                val walkHistories = try {
                    val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                    val modeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mode")
                    val coordinatesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinates")
                    val distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distance")
                    val addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address")
                    val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
                    val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val list = ArrayList<WalkHistory>(cursor.count)
                    while (cursor.moveToNext()) {
                        val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                        val mode = if (cursor.isNull(modeIndex)) null else cursor.getString(modeIndex)
                        val coordinates = if (cursor.isNull(coordinatesIndex)) null else cursor.getString(coordinatesIndex)
                        // The raw coordinates text, which may be null, is turned into the list
                        // WalkHistory stores.
                        val coordinateList = (walkHistoryDao.converter as CoordinatesConverter).fromString(coordinates)
                        val distance = if (cursor.isNull(distanceIndex)) null else cursor.getString(distanceIndex)
                        val address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                        val date = if (cursor.isNull(dateIndex)) null else cursor.getString(dateIndex)
                        val id = cursor.getLong(idIndex)
                        list.add(WalkHistory(name, mode, coordinateList, distance, address, date, id))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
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
