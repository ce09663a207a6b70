/*
 * Numbered actions for HistoryActivity, run by invoking the object as a function. Action 0 creates
 * the database and returns it. Every other code runs a branch of runAction, and invoke returns
 * Unit. Action 9 pairs actions 5 and 6 for the place tab, or 7 and 8 for the route tab, as
 * arguments to AppTaskHelper.runPermissionTask. Deleting the selected IDs and re-posting the tab
 * are therefore handed over together.
 */
package app.callbacks

import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.bean.HisType

import com.dalnetro.fonesgoapp.R

import com.dalnetro.anygoapp.utils.CommonUtils
import app.support.AppTaskHelper
import app.db.entity.HisDeleteEntity
import app.db.entity.WalkDeleteEntity

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase

import java.util.ArrayList

/**
 * HistoryActivity的操作动作。
 */
class HistoryAction(private val current: HistoryActivity, private val action: Int) :
    () -> Any?{

    private fun runAction() {
        when (action) {
            1 -> current.finish()
            2 -> CommonUtils.showToast(current, current.getString(R.string.toast_fav))
            3 -> current.finish()
            4 -> CommonUtils.showToast(current, current.getString(R.string.toast_fav))
            5 -> {
                // Each selected deliver ID becomes one deletion entity, so an empty set produces
                // an empty list.
                val deleteList = ArrayList<HisDeleteEntity>()
                for (item in current.hisDeleteDeliverIdSet){
                    deleteList.add(HisDeleteEntity(item.toLong()))
                }
                // 在事务中批量删除
                val dao = current.database.value.deliverHistoryDao()
                (dao.roomDatabase as RoomDatabase).assertNotSuspendingTransaction()
                (dao.roomDatabase as RoomDatabase).beginTransaction()
                // The deletes commit only if setTransactionSuccessful runs before endTransaction.
                // The finally block ends the transaction even when handleMultiple throws, and in
                // that case none of the batch is committed.
                try {
                    (dao.deletionAdapter as EntityDeletionOrUpdateAdapter<HisDeleteEntity>).handleMultiple(deleteList)
                    (dao.roomDatabase as RoomDatabase).setTransactionSuccessful()
                } finally {
                    (dao.roomDatabase as RoomDatabase).endTransaction()
                }
            }
            // PLACE is re-posted to tabLiveData only while the place tab is still current.
            // postValue may be called off the main thread.
            6 -> if (current.currentTab == HisType.PLACE) {
                current.getViewModel().tabLiveData.postValue(HisType.PLACE)
            }
            7 -> {
                val deleteList = ArrayList<WalkDeleteEntity>()
                for (item in current.hisDeleteWalkIdSet){
                    deleteList.add(WalkDeleteEntity(item.toLong()))
                }
                // 在事务中批量删除
                val dao = current.database.value.walkHistoryDao()
                // Action 7 uses the same transaction pattern as action 5, but for walk history IDs
                // and their deletion entities.
                dao.roomDatabase.assertNotSuspendingTransaction()
                dao.roomDatabase.beginTransaction()
                try {
                    (dao.deletionAdapter as EntityDeletionOrUpdateAdapter<WalkDeleteEntity>).handleMultiple(deleteList)
                    dao.roomDatabase.setTransactionSuccessful()
                } finally {
                    dao.roomDatabase.endTransaction()
                }
            }
            8 -> if (current.currentTab == HisType.ROUTE) {
                current.getViewModel().tabLiveData.postValue(HisType.ROUTE)
            }
            // Any tab other than PLACE or ROUTE does nothing.
            9 -> when (current.currentTab) {
                HisType.PLACE -> AppTaskHelper.runPermissionTask(
                    current,
                    current.getString(R.string.permission_file_his_title),
                    HistoryAction(current, 5),
                    HistoryAction(current, 6)
                )
                HisType.ROUTE -> AppTaskHelper.runPermissionTask(
                    current,
                    current.getString(R.string.permission_file_his_title),
                    HistoryAction(
                        current, 7), HistoryAction(
                        current, 8)
                )
                else -> {

                }
            }
            // Codes 10 to 12 repeat the finish and toast pattern of 1 to 3, and any unlisted code
            // falls through to the favourite toast.
            10 -> current.finish()
            11 -> CommonUtils.showToast(current, current.getString(R.string.toast_fav))
            12 -> current.finish()
            else ->  CommonUtils.showToast(current, current.getString(R.string.toast_fav))
        }
    }

    /**
     * Only action 0 returns a value of its own. Every other action returns Unit, which fits the ()
     * -> Any? type.
     */
    override fun invoke(): Any? {
        when (action) {
            0 -> return AppTaskHelper.createDatabase(current.applicationContext)
            else -> runAction()
        }
        return Unit
    }
}
