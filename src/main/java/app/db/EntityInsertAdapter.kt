/*
 * Inserts four kinds of location records into their Room tables through one adapter, chosen by the
 * kind number given at construction. Room first asks createQuery for the INSERT text, then calls
 * bind once per entity to fill its placeholders, so both methods must list columns in the same
 * order for each kind. Walk entities carry coordinate lists, which bind turns into a JSON string
 * through the converter object.
 */
package app.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.DeliverFavorite
import app.db.entity.DeliverHistory
import app.db.entity.WalkFavorite
import app.db.entity.WalkHistory
import com.dalnetro.anygoapp.db.AnyGoDataBase

// ---------------------------------------------------------------------------
//  EntityInsertionAdapter 内部实现（WalkFavorite / DeliverFavorite etc）
// ---------------------------------------------------------------------------
class EntityInsertAdapter(
    val converter: Any,
    db: AnyGoDataBase,
    val kind: Int,        // 0=DeliverFavorite, 1=DeliverHistory, 2=WalkFavorite, 3=WalkHistory
) : EntityInsertionAdapter<Any>(db) {

    /**
     * Any kind other than 0, 1 or 2 gets the WalkHistory statement. The last placeholder goes
     * through nullif, so an entity whose id is 0 stores NULL for id while any other id is stored
     * as given, and INSERT OR ABORT makes a conflicting row fail the statement.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR ABORT INTO `DeliverFavorite` (`historyId`,`name`,`lat`,`lng`,`address`,`date`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))"
        1 -> "INSERT OR ABORT INTO `DeliverHistory` (`name`,`lat`,`lng`,`address`,`date`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
        2 -> "INSERT OR ABORT INTO `WalkFavorite` (`historyId`,`name`,`mode`,`coordinates`,`distance`,`address`,`date`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"
        else -> "INSERT OR ABORT INTO `WalkHistory` (`name`,`mode`,`coordinates`,`distance`,`address`,`date`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))" // 3
    }

    /**
     * Casts the entity to the class that matches kind, so passing another type throws
     * ClassCastException. Placeholder indices start at 1 and follow the column order of
     * createQuery; for example, a DeliverFavorite with id 0 binds 0 at index 7, which nullif turns
     * into NULL.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> { // DeliverFavorite
                val e = entity as DeliverFavorite
                statement.bindLong(1, e.historyId)
                statement.bindStringOrNull(2, e.name)
                statement.bindStringOrNull(3, e.lat)
                statement.bindStringOrNull(4, e.lng)
                statement.bindStringOrNull(5, e.address)
                statement.bindStringOrNull(6, e.date)
                statement.bindLong(7, e.id)
            }
            1 -> { // DeliverHistory
                val e = entity as DeliverHistory
                statement.bindStringOrNull(1, e.name)
                statement.bindStringOrNull(2, e.lat)
                statement.bindStringOrNull(3, e.lng)
                statement.bindStringOrNull(4, e.address)
                statement.bindStringOrNull(5, e.date)
                statement.bindLong(6, e.id)
            }
            2 -> { // WalkFavorite
                val e = entity as WalkFavorite
                statement.bindLong(1, e.historyId)
                statement.bindStringOrNull(2, e.name)
                statement.bindStringOrNull(3, e.mode)
                // For kind 2 the converter must be a FavoriteDao; its Gson writes the whole
                // coordinate list into one JSON text column.
                val coordJson = (this.converter as FavoriteDao).converter.gson.toJson(e.coordinates)
                statement.bindStringOrNull(4, coordJson)
                statement.bindStringOrNull(5, e.distance)
                statement.bindStringOrNull(6, e.address)
                statement.bindStringOrNull(7, e.date)
                statement.bindLong(8, e.id)
            }
            else -> { // 3 = WalkHistory
                val e = entity as WalkHistory
                statement.bindStringOrNull(1, e.name)
                statement.bindStringOrNull(2, e.mode)
                // Kind 3 needs an AppDatabaseFileDao converter instead, and the JSON goes in
                // column 3 because WalkHistory has no historyId.
                val coordJson = (this.converter as AppDatabaseFileDao).converter.gson.toJson(e.coordinates)
                statement.bindStringOrNull(3, coordJson)
                statement.bindStringOrNull(4, e.distance)
                statement.bindStringOrNull(5, e.address)
                statement.bindStringOrNull(6, e.date)
                statement.bindLong(7, e.id)
            }
        }
    }
}

// Binds NULL when the value is missing, otherwise the string itself
private fun SupportSQLiteStatement.bindStringOrNull(index: Int, value: String?) {
    if (value == null) {
        bindNull(index)
    } else {
        bindString(index, value)
    }
}
