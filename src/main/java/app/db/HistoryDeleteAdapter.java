/*
 * Room delete adapter for one history row by id: kind 0 targets DeliverHistory with a
 * HisDeleteEntity, any other kind targets WalkHistory with a WalkDeleteEntity. createQuery and
 * bind branch on the same kind, so the single placeholder receives the id of the matching entity
 * type, and a value of another type fails its cast.
 */
package app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnetro.anygoapp.db.AnyGoDataBase;

import app.db.entity.HisDeleteEntity;
import app.db.entity.WalkDeleteEntity;

public final class HistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public HistoryDeleteAdapter(Object __itself, AnyGoDataBase __db, int kind) {
    super(__db);
    this.kind=kind;
    this.__itself=__itself;
  }

  public final int kind;

  public final Object __itself;

  @Override
  public String createQuery() {
    switch(kind) {
    case 0: {
      return "DELETE FROM `DeliverHistory` WHERE `id` = ?";
    }
    default: {
      return "DELETE FROM `WalkHistory` WHERE `id` = ?";
    }
    }
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object value) {
    switch(kind) {
    case 0: {
      stmt.bindLong(1, ((HisDeleteEntity)value).id);
      break;
    }
    default: {
      stmt.bindLong(1, ((WalkDeleteEntity)value).id);
      break;
    }
    }
  }
}
