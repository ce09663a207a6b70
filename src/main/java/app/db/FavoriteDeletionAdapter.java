/*
 * Supplies Room with the SQL and argument binding for three WalkFavorite writes, chosen by kind: 0
 * deletes by id, 1 deletes by historyId, and any other value updates a row's name by id.
 */
package app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.FavWalkEntity;
import app.db.entity.WalkFavoriteHistoryId;
import app.db.entity.WalkFavoriteName;

import com.dalnetro.anygoapp.db.AnyGoDataBase;

public final class FavoriteDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * createQuery and bind must agree on this value, since bind fills the ? slots of the query
     * that createQuery returns.
     */
    public final int kind;

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {

        switch (kind){
            case 0:{

                statement.bindLong(1, ((FavWalkEntity) entity).id);

                break;
            }

            case 1:{

                statement.bindLong(1, ((WalkFavoriteHistoryId) entity).historyId);

                break;
            }
            default: {

                WalkFavoriteName _tmpValue=(WalkFavoriteName) entity;

                statement.bindLong(1, _tmpValue.id);



                // A null name binds SQL NULL instead of failing.
                if (_tmpValue.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmpValue.name);

                }

                // Third slot is the WHERE id and gets the same value as the SET id, so only the
                // name changes.
                statement.bindLong(3, _tmpValue.id);

                break;
            }

        }

    }

    public FavoriteDeletionAdapter(AnyGoDataBase database, int kind) {
        super(database);

        this.kind=kind;
    }

    @Override
    public final String createQuery() {

        switch (kind){
            case 0:{

                return "DELETE FROM `WalkFavorite` WHERE `id` = ?";
            }
            case 1:{

                return "DELETE FROM `WalkFavorite` WHERE `historyId` = ?";

            }
            default: {

                return "UPDATE OR ABORT `WalkFavorite` SET `id` = ?,`name` = ? WHERE `id` = ?";

            }

        }

    }


}
