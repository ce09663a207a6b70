/*
 * Copies a walk history entry into the walk favorites table under the given name, keeping its
 * mode, coordinates, distance and address and stamping it with MiscUtils.now.
 */
package app.callbacks

import app.db.entity.WalkFavorite
import app.db.entity.WalkHistory
import com.dalnetro.anygoapp.utils.MiscUtils
import com.dalnetro.anygoapp.activity.HistoryActivity

class HistoryRecordAction(val activity:HistoryActivity, val history:WalkHistory, val name:String, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        with(HistoryActivity.getDatabase(activity)) {
            walkFavoriteDao().insertFavorite(WalkFavorite(history.id, name, history.mode, history.coordinates, history.distance, history.address, MiscUtils.now()))
        }
    }
}
