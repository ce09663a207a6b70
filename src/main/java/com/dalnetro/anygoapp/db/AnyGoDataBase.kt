/*
 * Declares the Room database that stores delivery and walk histories and favorites.
 * CoordinateConverter handles conversion of coordinate columns, and each abstract accessor hands
 * out the DAO that Room generates for it.
 */
package com.dalnetro.anygoapp.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.db.AppDatabaseFileDao
import app.db.DeliverFavoriteDao
import app.db.FavoriteDao
import app.db.SourceAdapter
import app.db.entity.CoordinateConverter
import app.db.entity.DeliverFavorite
import app.db.entity.DeliverHistory
import app.db.entity.WalkFavorite
import app.db.entity.WalkHistory

@Database(
    entities = [
        DeliverHistory::class,
        WalkHistory::class,
        DeliverFavorite::class,
        WalkFavorite::class
    ],
    version = 3,
    exportSchema = false
)
@TypeConverters(CoordinateConverter::class)
abstract class AnyGoDataBase: RoomDatabase() {

    abstract fun deliverFavoriteDao():DeliverFavoriteDao

    abstract fun deliverHistoryDao():SourceAdapter

    abstract fun walkFavoriteDao():FavoriteDao

    abstract fun walkHistoryDao():AppDatabaseFileDao
}
