/*
 * Runs one of several favorites-screen steps, picked by the index given at construction, against
 * the shared FavoriteActivity. Indexes 1 and 3 load saved places and routes into the activity's
 * lists. Indexes 5 and 7 delete the selected places or routes in one database transaction, and 6
 * and 8 post the current tab again so observers refresh. Index 9 joins these: it passes the
 * matching delete step and refresh step to AppTaskHelper.runPermissionTask, chosen by the tab's
 * ordinal. Only index 0 returns a value; every other index returns Unit.
 */
package app.callbacks

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import app.db.entity.FavDeliverEntity
import app.db.entity.FavWalkEntity
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.fonesgoapp.R

class FavoriteAction(private val activity:FavoriteActivity, private val index:Int) : Function0<Any> {
    override fun invoke(): Any {
        when(index) {
            0 -> return AppTaskHelper.createDatabase(activity.applicationContext)
            1 -> activity.placeList = FavoriteActivity.getDatabase(activity).deliverFavoriteDao().allDeliverFavorites
            // Indexes 2 and 4, and any index not listed, close the screen.
            2,4 -> activity.finish()
            3 -> activity.routeList = FavoriteActivity.getDatabase(activity).walkFavoriteDao().getAllFavorites()
            5 -> {
                run {
                    // Each selected id becomes a FavDeliverEntity built from the id alone, which
                    // is all the deletion adapter needs; an empty selection gives an empty list.
                    val keys = activity.selectedPlaceIds.map {
                        FavDeliverEntity(it)
                    }
                    val dao = activity.database.value.deliverFavoriteDao()
                    // The check runs before beginTransaction, so a call from inside a suspending
                    // transaction fails before anything is deleted.
                    dao.roomDatabase.assertNotSuspendingTransaction()
                    dao.roomDatabase.beginTransaction()
                    // If handleMultiple throws, setTransactionSuccessful is skipped and
                    // endTransaction in finally rolls back, so either all selected rows go or none
                    // do.
                    try {
                        (dao.deletionAdapter as EntityDeletionOrUpdateAdapter<FavDeliverEntity>).handleMultiple(keys)
                        dao.roomDatabase.setTransactionSuccessful()
                    } finally {
                        dao.roomDatabase.endTransaction()
                    }
                }
            }
            6 -> {
                // The tab guard drops a places refresh once the user has moved to routes;
                // postValue lets this run off the main thread.
                if (activity.currentTab==HisType.PLACE) activity.viewModel.tabLiveData.postValue(HisType.PLACE)
            }
            7 -> {
                run {
                    val keys = activity.selectedRouteIds.map {
                        FavWalkEntity(it)
                    }
                    val dao = activity.database.value.walkFavoriteDao()
                    (dao.roomDatabase as RoomDatabase).assertNotSuspendingTransaction()
                    (dao.roomDatabase as RoomDatabase).beginTransaction()
                    try {
                        (dao.deletionAdapter as EntityDeletionOrUpdateAdapter<FavWalkEntity>).handleMultiple(keys)
                        (dao.roomDatabase as RoomDatabase).setTransactionSuccessful()
                    } finally {
                        (dao.roomDatabase as RoomDatabase).endTransaction()
                    }
                }
            }
            8 -> {
                if (activity.currentTab==HisType.ROUTE) activity.viewModel.tabLiveData.postValue(HisType.ROUTE)
            }
            9 -> {
                // ordinal 0 deletes the selected places, ordinal 1 the selected routes
                when(activity.currentTab.ordinal) {
                    0 -> AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_fav_title), FavoriteAction(activity, 5), FavoriteAction(activity, 6))
                    1 -> AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_fav_title), FavoriteAction(activity, 7), FavoriteAction(activity, 8))
                }
            }
            else -> activity.finish()
        }
        return Unit
    }
}
