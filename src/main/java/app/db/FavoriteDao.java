/*
 * Reads and changes rows of the WalkFavorite table through Room. Each write method runs Room's
 * suspending-transaction check, opens a transaction, passes its entity to one adapter built in the
 * constructor, and marks the transaction successful only if that adapter returns without throwing,
 * so a failure rolls back. getAllFavorites runs one raw query, maps each cursor row to a
 * WalkFavorite, and turns the stored coordinates text into a list with the shared converter. Every
 * method casts the untyped database and adapter fields to their Room types, so they rely on the
 * constructor having filled them.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.entity.CoordinateConverter;
import app.db.entity.WalkFavorite;
import app.db.entity.WalkFavoriteHistoryId;
import app.db.entity.WalkFavoriteName;

import com.dalnetro.anygoapp.db.AnyGoDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for WalkFavorite rows.
 */
public final class FavoriteDao {

    /**
     * Room insertion adapter for WalkFavorite, cast at its use in insertFavorite; built from this
     * DAO, the database and the argument 2.
     */
    public Object insertAdapter;

    /**
     * Kind 0 adapter, which deletes a WalkFavorite by id; it is reached only through
     * getDeletionAdapter.
     */
    public Object favoriteDeleter;

    /**
     * Kind 1 adapter, which deletes every WalkFavorite whose historyId matches; deleteHistory uses
     * it.
     */
    public final Object historyDeleter;

    /**
     * Kind 2 adapter, which rewrites the name of the row with the given id; updateFavorite uses
     * it.
     */
    public final Object favoriteUpdater;

    /**
     * Held as Object and cast to RoomDatabase at each use.
     */
    public Object database;

    /**
     * Turns the stored coordinates column text into the list handed to each WalkFavorite built by
     * getAllFavorites.
     */
    public final CoordinateConverter converter;

    // The same members under the names the callers use.
    public Object getRoomDatabase() { return database; }
    public Object getDeletionAdapter() { return favoriteDeleter; }
    /**
     * This and getAllRoutes both delegate to getAllFavorites, so each call runs the query again
     * and returns a new list.
     */
    public final ArrayList<WalkFavorite> getAll() { return getAllFavorites(); }
    public final ArrayList<WalkFavorite> getAllRoutes() { return getAllFavorites(); }

    /**
     * If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
     * insert back and the exception reaches the caller.
     */
    public final void insertFavorite(final WalkFavorite obj) {

        ((RoomDatabase)database).assertNotSuspendingTransaction();

        ((RoomDatabase)database).beginTransaction();


        try {

            ((EntityInsertionAdapter<WalkFavorite>)insertAdapter).insert(obj);


            ((RoomDatabase)database).setTransactionSuccessful();


        }
        finally {

            ((RoomDatabase)database).endTransaction();

        }
    }

    /**
     * Removes every favorite sharing the given history id in one statement, committed only if that
     * statement succeeds.
     */
    public final void deleteHistory(WalkFavoriteHistoryId obj){

        ((RoomDatabase)database).assertNotSuspendingTransaction();


        ((RoomDatabase)database).beginTransaction();


        try {

            ((EntityDeletionOrUpdateAdapter) historyDeleter).handle(obj);



            ((RoomDatabase)database).setTransactionSuccessful();
        } finally {

            ((RoomDatabase)database).endTransaction();

        }

    }


    /**
     * Changes only the name: the adapter binds the entity's id to both the SET and WHERE
     * placeholders, so the id itself stays the same.
     */
    public final void updateFavorite(WalkFavoriteName obj){

        ((RoomDatabase)database).assertNotSuspendingTransaction();
        ((RoomDatabase)database).beginTransaction();


        try {
            ((EntityDeletionOrUpdateAdapter) favoriteUpdater).handle(obj);
            ((RoomDatabase)database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase)database).endTransaction();

        }

    }


    public final ArrayList<WalkFavorite> getAllFavorites() {

        // The query has no ? placeholders, so no arguments are bound.
        final int argCount=0;

        final String sql="select * from WalkFavorite order by date desc";

        // The statement comes from Room's pool and must be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);


        ((RoomDatabase)database).assertNotSuspendingTransaction();


        // false tells Room not to copy the cursor into memory; null means no cancellation signal.
        final Cursor _cursor =  DBUtil.query(((RoomDatabase)database), _statement, false, null);



        try {


            // Indexes are looked up once by name; a missing column throws
            // IllegalArgumentException, and the finally block still closes the cursor.
            int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");

            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");

            int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");

            int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");

            int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");

            int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");

            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");

            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor,"id"
            );

            int _cursorSize = _cursor.getCount();

            // Presized to the row count; an empty table gives an empty list, never null.
            final ArrayList<WalkFavorite> _result = new ArrayList<>(_cursorSize);

            WalkFavorite _item;

            while (_cursor.moveToNext()) {

                final long _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);

                final String _tmpName;

                // Nullable text columns keep SQL NULL as Java null rather than an empty string.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                final String _tmpMode;

                if (_cursor.isNull(_cursorIndexOfMode)) {
                    _tmpMode = null;
                } else {
                    _tmpMode = _cursor.getString(_cursorIndexOfMode);
                }

                final String _tmpCoordinatesJson;

                if (_cursor.isNull(_cursorIndexOfCoordinates)) {
                    _tmpCoordinatesJson = null;
                } else {
                    _tmpCoordinatesJson = _cursor.getString(_cursorIndexOfCoordinates);
                }

                // Runs for every row, including rows whose coordinates column is NULL, so the
                // converter can receive null.
                final List _tmpCoordinates=converter.parseCoordinates(_tmpCoordinatesJson);


                final String _tmpDistance;

                if (_cursor.isNull(_cursorIndexOfDistance)) {
                    _tmpDistance = null;
                } else {
                    _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                }




                final String _tmpAddress;

                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }




                final String _tmpDate;

                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }

                final long _tmpId = _cursor.getLong(_cursorIndexOfId);

                // Argument order must match WalkFavorite's constructor: historyId, name, mode,
                // coordinates, distance, address, date, id.
                _item = new WalkFavorite(_tmpHistoryId, _tmpName, _tmpMode, _tmpCoordinates, _tmpDistance, _tmpAddress, _tmpDate, _tmpId);


                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled statement goes
            // back to Room.
            _cursor.close();
            _statement.release();



        }

    }


    /**
     * Sets converter and database first, then creates the four adapters; the three
     * FavoriteDeletionAdapter kinds decide which SQL each one runs.
     */
    public FavoriteDao(AnyGoDataBase anyGoDataBase) {

        converter=new CoordinateConverter();

        database = anyGoDataBase;

        insertAdapter = new EntityInsertAdapter(this,anyGoDataBase,2);


        favoriteDeleter =  new FavoriteDeletionAdapter(anyGoDataBase,0);

        historyDeleter =  new FavoriteDeletionAdapter(anyGoDataBase,1);

        favoriteUpdater =  new FavoriteDeletionAdapter(anyGoDataBase,2);

    }
}
