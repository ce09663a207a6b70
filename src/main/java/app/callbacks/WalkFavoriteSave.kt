/*
 * Writes a new name for a walk favorite by passing its id and the name, as a WalkFavoriteName, to
 * the DAO's updateFavorite; both branches make the same call. It runs on whichever thread invokes
 * it, such as when handed to AppTaskHelper.runTask.
 */
package app.callbacks

import app.db.entity.WalkFavorite
import app.db.entity.WalkFavoriteName
import com.dalnetro.anygoapp.activity.FavoriteActivity

internal class WalkFavoriteSave(
    val activity: FavoriteActivity,
    val walkFavorite: WalkFavorite,
    val name: String,
    val branch: Int
) : () -> Unit {
    private fun saveWalkFavorite() {
        when (branch) {
            0 -> {
                FavoriteActivity.getDatabase(activity).walkFavoriteDao().updateFavorite(
                    WalkFavoriteName(
                        walkFavorite.id,
                        name
                    )
                )
            }
            else -> {
                FavoriteActivity.getDatabase(activity).walkFavoriteDao().updateFavorite(WalkFavoriteName(walkFavorite.id, name))
            }
        }
    }

    override fun invoke() = saveWalkFavorite()
}
