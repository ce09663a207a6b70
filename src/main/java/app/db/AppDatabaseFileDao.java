/*
 * Reads the WalkHistory table into WalkHistory objects and builds the adapters used for writes.
 * getAll runs one fixed query on the calling thread, finds each column by name, parses the stored
 * coordinates text through converter and closes everything in finally.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.entity.CoordinateConverter;
import app.db.entity.WalkHistory;

import com.dalnetro.anygoapp.db.AnyGoDataBase;

import java.util.ArrayList;

/**
 * Room data access for WalkHistory rows. Callers write through insertionAdapter and
 * deletionAdapter inside their own transactions.
 */
public final class AppDatabaseFileDao {

    public final AnyGoDataBase database;

    public final CoordinateConverter converter;

    public final EntityInsertAdapter insertionAdapter;

    public final HistoryDeleteAdapter deletionAdapter;

    // The same members under the names the callers use.
    public AnyGoDataBase getRoomDatabase() { return database; }
    /**
     * Alias of getAll, returning the same newest-first list.
     */
    public final ArrayList<WalkHistory> getAllJourneys() { return getAll(); }

    public AppDatabaseFileDao(AnyGoDataBase anyGoDataBase) {
        database = anyGoDataBase;
        converter = new CoordinateConverter();
        // Both adapters get the database they write to; the insert adapter also receives this DAO.
        insertionAdapter = new EntityInsertAdapter(this, anyGoDataBase, 3);
        deletionAdapter = new HistoryDeleteAdapter(this, anyGoDataBase, 1);
    }

    /**
     * Returns all walk history, newest date first.
     */
    public final ArrayList<WalkHistory> getAll() {
        // No ? placeholders, so zero bind arguments; date is a TEXT column, so desc order compares
        // the text character by character.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from WalkHistory order by date desc", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are looked up by column name once, so table column order does not matter,
            // and a missing column throws before any row is read.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Sized from the row count; an empty table yields an empty list, never null.
            final ArrayList<WalkHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new WalkHistory(_cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfMode),
                        converter.parseCoordinates(_cursor.getString(_cursorIndexOfCoordinates)),
                        _cursor.getString(_cursorIndexOfDistance), _cursor.getString(_cursorIndexOfAddress),
                        _cursor.getString(_cursorIndexOfDate), _cursor.getLong(_cursorIndexOfId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
