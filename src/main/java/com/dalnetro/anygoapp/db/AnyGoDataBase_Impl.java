/*
 * Builds Room's runtime pieces for AnyGoDataBase over four tables: DeliverHistory, WalkHistory,
 * DeliverFavorite and WalkFavorite. createOpenHelper wraps an OpenHelperCallback in Room's open
 * helper, createInvalidationTracker watches the tables and clearAllTables empties them. Each DAO
 * accessor builds its DAO once per database instance and caches it. The static methods give code
 * outside the base class access to its protected callback list, its database field and its tracker
 * setup.
 */
package com.dalnetro.anygoapp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.support.OpenHelperCallback;

import app.db.DeliverFavoriteDao;
import app.db.FavoriteDao;
import app.db.AppDatabaseFileDao;
import app.db.SourceAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnyGoDataBase_Impl extends AnyGoDataBase {
   /**
    * Each cached DAO is null until its accessor first runs; volatile lets a thread that sees a
    * non-null value outside the lock also see the finished object.
    */
   public volatile SourceAdapter deliverHistoryDao;
   public volatile AppDatabaseFileDao walkHistoryDao;
   public volatile DeliverFavoriteDao deliverFavoriteDao;
   public volatile FavoriteDao walkFavoriteDao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Room's open helper receives the callback and the two hash strings, and Room checks the
      // schema stored in the file against the hashes when the database opens.
      RoomOpenHelper helper = new RoomOpenHelper(configuration, new OpenHelperCallback(this), "299fa528083414c3923800d421807f94", "d1267f7a0d36237bcd6e8af9a05f2b78");
      SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
      builder = builder.name(configuration.name);
      builder = builder.callback(helper);
      SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.build();
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // These table names must match the ones in clearAllTables, because a table left out here
      // would change without notifying observers. Both maps are empty, so no shadow table or view
      // maps onto these tables.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "DeliverHistory", "WalkHistory", "DeliverFavorite", "WalkFavorite");
   }

   @Override
   public final void clearAllTables() {
      // Deleting rows and vacuuming can block, so the base class check guards against running this
      // on the main thread.
      super.assertNotMainThread();
      SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();

      try {
         // The four deletes share one transaction, so if one throws, none of them is committed.
         super.beginTransaction();
         database.execSQL("DELETE FROM `DeliverHistory`");
         database.execSQL("DELETE FROM `WalkHistory`");
         database.execSQL("DELETE FROM `DeliverFavorite`");
         database.execSQL("DELETE FROM `WalkFavorite`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // This runs after endTransaction even on failure, so the WAL is copied into the main file
         // before VACUUM rewrites it. The cursor is closed at once because only the side effect is
         // wanted.
         database.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction, so under a caller's outer transaction the
         // tables are emptied but the file is not compacted.
         if (!database.inTransaction()) {
            database.execSQL("VACUUM");
         }

      }

   }

   @Override
   public final SourceAdapter deliverHistoryDao() {
      // This is double-checked locking. The fast path reads the volatile field without the lock,
      // and the second check inside the lock stops two racing threads from building two DAOs. The
      // other three accessors follow the same pattern.
      if (this.deliverHistoryDao != null) {
         return this.deliverHistoryDao;
      }
      synchronized (this) {
         if (this.deliverHistoryDao == null) {
            this.deliverHistoryDao = new SourceAdapter(this);
         }
         return this.deliverHistoryDao;
      }
   }

   @Override
   public final AppDatabaseFileDao walkHistoryDao() {
      if (this.walkHistoryDao != null) {
         return this.walkHistoryDao;
      }
      synchronized (this) {
         if (this.walkHistoryDao == null) {
            this.walkHistoryDao = new AppDatabaseFileDao(this);
         }
         return this.walkHistoryDao;
      }
   }

   @Override
   public final DeliverFavoriteDao deliverFavoriteDao() {
      if (this.deliverFavoriteDao != null) {
         return this.deliverFavoriteDao;
      }
      synchronized (this) {
         if (this.deliverFavoriteDao == null) {
            this.deliverFavoriteDao = new DeliverFavoriteDao(this);
         }
         return this.deliverFavoriteDao;
      }
   }

   @Override
   public final FavoriteDao walkFavoriteDao() {
      if (this.walkFavoriteDao != null) {
         return this.walkFavoriteDao;
      }
      synchronized (this) {
         if (this.walkFavoriteDao == null) {
            this.walkFavoriteDao = new FavoriteDao(this);
         }
         return this.walkFavoriteDao;
      }
   }

   @Override
   public final List getAutoMigrations(Map migrationSpecs) {
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public final Map getRequiredTypeConverters() {
      // Each DAO class maps to an empty list, which tells Room that none of them needs a type
      // converter supplied at build time.
      HashMap converters = new HashMap();
      converters.put(SourceAdapter.class, Collections.emptyList());
      converters.put(AppDatabaseFileDao.class, Collections.emptyList());
      converters.put(DeliverFavoriteDao.class, Collections.emptyList());
      converters.put(FavoriteDao.class, Collections.emptyList());
      return converters;
   }

   // Static accessors for the protected RoomDatabase state, for use outside this package
   public static List getCallbacks(AnyGoDataBase_Impl impl) {
      // These getters return the base class's own callback list, not a copy, so changes made
      // through the result affect the registered callbacks.
      return impl.mCallbacks;
   }

   public static List getCallbackList(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List callbacksOf(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List callbackListOf(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List readCallbacks(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List readCallbackList(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List fetchCallbacks(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static void setDatabase(AnyGoDataBase_Impl impl, SupportSQLiteDatabase database) {
      // Overwrites the base class's protected database reference with whatever the caller passes.
      impl.mDatabase = database;
   }

   public static void initInvalidationTracker(AnyGoDataBase_Impl impl, SupportSQLiteDatabase database) {
      impl.internalInitInvalidationTracker(database);
   }

   public static List fetchCallbackList(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List callbacks(AnyGoDataBase_Impl impl) {
      return impl.mCallbacks;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }
}
