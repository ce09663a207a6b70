/*
 * Carries out one of four main-screen actions, picked by branch, on an untyped payload. Branch 0,
 * and any branch other than 1 or 2, passes a walk mode to MainActivity.sendFavoriteUpdate.
 * Branches 1 and 2 write a new row to the delivery history or the walk history through the DAO's
 * insertion adapter, inside a manual Room transaction that blocks the calling thread. The
 * payload's type must match its branch, or the cast throws.
 */
package app.callbacks

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.utils.MiscUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.LocationRecord
import com.dalnetro.anygoapp.bean.RouteEvent
import com.dalnetro.anygoapp.bean.RouteRecord
import com.dalnetro.anygoapp.bean.WalkInfo
import com.dalnetro.anygoapp.bean.WalkMode
import app.db.entity.DeliverHistory
import app.db.entity.WalkHistory

internal class MainActionTask(
    private val activity: MainActivity,
    private val payload: Any,
    private val branch: Int
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (branch) {
            0 -> MainActivity.sendFavoriteUpdate(activity, (payload as WalkInfo).mode)
            1 -> {
                val dao = activity.pogoLazy.value.deliverHistoryDao()
                val record = payload as LocationRecord
                // Lat and lng are stored as their Double.toString text, the address is looked up
                // from the same coordinates, and the timestamp comes from MiscUtils.now().
                val item = DeliverHistory(
                    "",
                    record.coordinate.lat.toString(),
                    record.coordinate.lng.toString(),
                    CommonUtils.addressOf(activity, record.coordinate.lat, record.coordinate.lng),
                    MiscUtils.now(),
                    0L
                )
                (dao.database as RoomDatabase).assertNotSuspendingTransaction()
                (dao.database as RoomDatabase).beginTransaction()
                // If insert throws, setTransactionSuccessful is never reached, so endTransaction
                // rolls the transaction back instead of committing it.
                try {
                    (dao.insertionAdapter as EntityInsertionAdapter<DeliverHistory>).insert(item)
                    (dao.database as RoomDatabase).setTransactionSuccessful()
                } finally {
                    (dao.database as RoomDatabase).endTransaction()
                }
            }
            2 -> {
                val record = payload as RouteRecord
                val coords = record.route.coordinates
                val dao = activity.pogoLazy.value.walkHistoryDao()
                val category = record.category
                val distance = record.route.distance.toString()
                // A route without a name gets one built from its first and last coordinates; with
                // no coordinates it falls through to the replace branch and keeps its empty name.
                val autoName = record.route.name.isEmpty()
                val routeName = if (autoName && coords.isNotEmpty()) {
                    CommonUtils.routeName(
                        activity,
                        activity.curWalkMode,
                        coords[0],
                        coords[coords.size - 1]
                    )
                } else {
                    // Every comma in a stored name becomes an arrow: in TWO_POINT mode "A,B"
                    // becomes "A  ->  B", and in other modes "A,B,C" becomes "A  -> ... ->  B  ->
                    // ... ->  C".
                    record.route.name.replace(
                        ",",
                        if (activity.curWalkMode == WalkMode.TWO_POINT) "  ->  " else "  -> ... ->  "
                    )
                }

                // The row stores the walk category, the raw coordinate list and the distance as
                // text.
                val item = WalkHistory("", category, coords, distance, routeName, MiscUtils.now(), 0L)
                dao.database.assertNotSuspendingTransaction()
                dao.database.beginTransaction()
                try {
                    (dao.insertionAdapter as EntityInsertionAdapter<WalkHistory>).insert(item)
                    dao.database.setTransactionSuccessful()
                } finally {
                    dao.database.endTransaction()
                }
            }
            else -> MainActivity.sendFavoriteUpdate(activity, (payload as RouteEvent).mode)
        }
    }
}
