/*
 * Routes a rename from the favorites list to the matching save task and row refresh. Branch picks
 * both the favorite type and the numbers handed on: invoke sends branches 0 and 2 to the deliver
 * path and all others to the walk path. Each path then pairs a save task with a
 * FavoriteItemRefresh for the same position and hands both to AppTaskHelper.runTask with the
 * activity.
 */
package app.callbacks

import app.db.entity.DeliverFavorite
import app.db.entity.WalkFavorite
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.FavoriteActivity

class FavoriteItemActions(
    val activity: FavoriteActivity,
    val branch: Int
) : (Any?, Any?, Any?) -> Unit {
    private fun onDeliverFavoriteSaved(name: String, deliverFavorite: DeliverFavorite, position: Int) {
        when (branch) {
            0 -> {
                // Branch 0 uses save variant 0 and refresh 0; branch 2, the only other value
                // invoke sends here, uses save 1 and refresh 2.
                AppTaskHelper.runTask(
                    activity,
                    FavoriteSaveAction(activity, deliverFavorite, name, 0),
                    FavoriteItemRefresh(activity, position, 0)
                )
            }
            else -> {
                AppTaskHelper.runTask(
                    activity,
                    FavoriteSaveAction(activity, deliverFavorite, name, 1),
                    FavoriteItemRefresh(activity, position, 2)
                )
            }
        }
    }

    private fun onWalkFavoriteSaved(name: String, walkFavorite: WalkFavorite, position: Int) {
        when (branch) {
            1 -> {
                // Branch 1 pairs save variant 0 with refresh 1; branch 3 and above pair save 1
                // with refresh 3.
                AppTaskHelper.runTask(
                    activity,
                    WalkFavoriteSave(activity, walkFavorite, name, 0),
                    FavoriteItemRefresh(activity, position, 1)
                )
            }
            else -> {
                AppTaskHelper.runTask(
                    activity,
                    WalkFavoriteSave(activity, walkFavorite, name, 1),
                    FavoriteItemRefresh(activity, position, 3)
                )
            }
        }
    }

    /**
     * Arguments arrive untyped as name, favorite and position; a null or a value of another type
     * makes the cast throw before any task starts.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (branch) {
            0 -> onDeliverFavoriteSaved(p1 as String, p2 as DeliverFavorite, p3 as Int)
            1 -> onWalkFavoriteSaved(p1 as String, p2 as WalkFavorite, p3 as Int)
            2 -> onDeliverFavoriteSaved(p1 as String, p2 as DeliverFavorite, p3 as Int)
            else -> onWalkFavoriteSaved(p1 as String, p2 as WalkFavorite, p3 as Int)
        }
    }
}
