/*
 * Reads and writes the DeliverFavorite table through Room. Writes go through adapter objects built
 * in the constructor and commit only when the adapter call returns. getAllDeliverFavorites reads
 * every row on the calling thread and maps columns by name into DeliverFavorite objects; getAll
 * and getAllLocations return that same list.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.entity.DeliverFavorite;
import app.db.entity.DeliverFavoriteName;
import app.db.entity.DeliverHistoryEntity;

import com.dalnetro.anygoapp.db.AnyGoDataBase;

import java.util.ArrayList;

/**
 * Room data access for DeliverFavorite rows, built like FavoriteDao. Each write runs in its own
 * transaction.
 */
public final class DeliverFavoriteDao {

    public final AnyGoDataBase database;

    public final EntityInsertAdapter insertionAdapter;

    public final DeliverFavoriteDeleteAdapter deletionAdapter;

    /**
     * One adapter class serves three writes, told apart by the kind number: 0 for deletionAdapter,
     * 1 for deleting by history id, 2 for the rename.
     */
    public final DeliverFavoriteDeleteAdapter historyDeleter;

    public final DeliverFavoriteDeleteAdapter nameUpdater;

    // The same members under the names the callers use.
    public AnyGoDataBase getRoomDatabase() { return database; }
    /**
     * Both aliases run the same query and return a new list on each call.
     */
    public final ArrayList<DeliverFavorite> getAll() { return getAllDeliverFavorites(); }
    public final ArrayList<DeliverFavorite> getAllLocations() { return getAllDeliverFavorites(); }

    public DeliverFavoriteDao(AnyGoDataBase anyGoDataBase) {
        database = anyGoDataBase;
        insertionAdapter = new EntityInsertAdapter(this, anyGoDataBase, 0);
        deletionAdapter = new DeliverFavoriteDeleteAdapter(anyGoDataBase, 0);
        historyDeleter = new DeliverFavoriteDeleteAdapter(anyGoDataBase, 1);
        nameUpdater = new DeliverFavoriteDeleteAdapter(anyGoDataBase, 2);
    }

    /**
     * assertNotSuspendingTransaction runs before beginTransaction; setTransactionSuccessful
     * follows the insert, so if insert throws, endTransaction rolls back and the exception reaches
     * the caller.
     */
    public final void insertDeliverFavorite(DeliverFavorite obj) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(obj);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Renames the favorite with the given id (an update, through the kind-2 adapter).
     */
    public final void insertDeliverFavoriteName(DeliverFavoriteName obj) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            nameUpdater.handle(obj);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every favorite saved from the history row with this historyId.
     */
    public final void deleteHistory(DeliverHistoryEntity obj) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            historyDeleter.handle(obj);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns all favorites, newest date first.
     */
    public final ArrayList<DeliverFavorite> getAllDeliverFavorites() {
        // Reads without a transaction; date is TEXT, so newest first means descending text order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from DeliverFavorite order by date desc", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // historyId and id are read with getLong and lat and lng with getString, matching the
            // INTEGER and TEXT columns the schema declares.
            final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Capacity from the row count; no rows give an empty list.
            final ArrayList<DeliverFavorite> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new DeliverFavorite(_cursor.getLong(_cursorIndexOfHistoryId), _cursor.getString(_cursorIndexOfName),
                        _cursor.getString(_cursorIndexOfLat), _cursor.getString(_cursorIndexOfLng),
                        _cursor.getString(_cursorIndexOfAddress), _cursor.getString(_cursorIndexOfDate), _cursor.getLong(_cursorIndexOfId)));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen on both the normal and the
            // throwing path.
            _cursor.close();
            _statement.release();
        }
    }
}
