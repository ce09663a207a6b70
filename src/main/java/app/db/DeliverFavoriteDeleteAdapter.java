/*
 * Room adapter whose SQL and bindings depend on kind: 0 deletes a DeliverFavorite row by a
 * FavDeliverEntity's id, 1 deletes rows by a DeliverHistoryEntity's historyId, and any other kind
 * updates id and name from a DeliverFavoriteName. The value given to bind must have the kind's
 * type, or its cast fails.
 */
package app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnetro.anygoapp.db.AnyGoDataBase;

import app.db.entity.DeliverFavoriteName;
import app.db.entity.DeliverHistoryEntity;
import app.db.entity.FavDeliverEntity;

public final class DeliverFavoriteDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public DeliverFavoriteDeleteAdapter(AnyGoDataBase __db, int kind) {
    super(__db);
    this.kind=kind;
  }

  public final int kind;

  @Override
  public String createQuery() {
    switch(kind) {
    case 0: {
      return "DELETE FROM `DeliverFavorite` WHERE `id` = ?";
    }
    case 1: {
      return "DELETE FROM `DeliverFavorite` WHERE `historyId` = ?";
    }
    default: {
      return "UPDATE OR ABORT `DeliverFavorite` SET `id` = ?,`name` = ? WHERE `id` = ?";
    }
    }
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object value) {
    switch(kind) {
    case 0: {
      stmt.bindLong(1, ((FavDeliverEntity)value).id);
      break;
    }
    case 1: {
      stmt.bindLong(1, ((DeliverHistoryEntity)value).historyId);
      break;
    }
    default: {
      DeliverFavoriteName obj=(DeliverFavoriteName)value;
      stmt.bindLong(1, obj.id);
      String name=obj.name;
      if(name==null) {
        stmt.bindNull(2);
      } else {
        stmt.bindString(2, name);
      }
      // The WHERE placeholder gets the same id as the SET, so the row keeps its key and only name
      // changes.
      stmt.bindLong(3, obj.id);
      break;
    }
    }
  }
}
