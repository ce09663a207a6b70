/*
 * Stores a user-chosen name for an existing saved place as a DeliverFavoriteName row keyed by that
 * place's id, through the database from FavoriteActivity.getDatabase.
 */
package app.callbacks

import app.db.entity.DeliverFavorite
import app.db.entity.DeliverFavoriteName
import com.dalnetro.anygoapp.activity.FavoriteActivity

class FavoriteSaveAction(val activity:FavoriteActivity, private val deliverFavorite: DeliverFavorite, private val name:String, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        run {
            FavoriteActivity.getDatabase(activity).deliverFavoriteDao()
                    .insertDeliverFavoriteName(DeliverFavoriteName(deliverFavorite.id, name))
        }
    }
}
