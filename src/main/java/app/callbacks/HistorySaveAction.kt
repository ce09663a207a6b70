/*
 * Turns a name typed for a history record into a saved record. invoke casts the record by kind and
 * sends it down one of two save paths: delivery records become a new DeliverFavorite, and walk
 * records go to a HistoryRecordAction. Each path hands its work and a follow-up HistoryAction to
 * AppTaskHelper.runTask, and kind fixes both the flag and the follow-up's number.
 */
package app.callbacks

import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.fonesgoapp.R
import app.db.entity.DeliverHistory
import app.db.entity.WalkHistory
import app.db.entity.DeliverFavorite
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.utils.MiscUtils

/**
 * Lambda that receives the name the user typed for a history record and saves it
 * in a background task.
 *
 * [kind] = 0 or 2 → the record is a [DeliverHistory]
 * other           → the record is a [WalkHistory]
 *
 * [kind] also selects the [HistoryAction] that runs once the task is done.
 */
class HistorySaveAction(private val activity: HistoryActivity, private val kind: Int) : Function2<String, Any, Unit> {
    /**
     * The cast follows kind alone, so a data object of the other type throws a ClassCastException
     * rather than falling back.
     */
    override fun invoke(name: String, data: Any) {
        when (kind) {
            0 -> promptHistoryName(name, data as DeliverHistory)
            1 -> promptWalkHistoryName(name, data as WalkHistory)
            2 -> promptHistoryName(name, data as DeliverHistory)
            else -> promptWalkHistoryName(name, data as WalkHistory)
        }
    }

    /**
     * The name default, the count query and the insert all run inside the lambda given to runTask,
     * not at call time. Kind 0 is followed by HistoryAction 2; any other kind, which invoke only
     * sends here as 2, is followed by HistoryAction 11.
     */
    fun promptHistoryName(name: String, deliverHistory: DeliverHistory) {
        when (kind) {
            0 -> {
                AppTaskHelper.runTask(
                    activity,
                    {
                        var finalName = name
                        // an empty name becomes the numbered default name
                        if (finalName.isEmpty()) {
                            // The count is the number of favorites already stored before this
                            // insert. With three stored, each ## in the template becomes 3; with
                            // none, it becomes 0.
                            val count = HistoryActivity.getDatabase(activity).deliverFavoriteDao().getAll().size
                            val template = activity.getString(R.string.text_name)
                            finalName = template.replace("##", count.toString())
                        }
                        // The favorite copies the history record's id, latitude, longitude and
                        // address; only the name and the MiscUtils.now() stamp are new.
                        HistoryActivity.getDatabase(activity).deliverFavoriteDao().insertDeliverFavorite(
                            DeliverFavorite(
                                deliverHistory.id,
                                finalName,
                                deliverHistory.lat,
                                deliverHistory.lng,
                                deliverHistory.address,
                                MiscUtils.now()
                            )
                        )
                    },
                    HistoryAction(activity, 2)
                )
            }
            else -> {
                // This is the same save as kind 0; only the follow-up action differs.
                AppTaskHelper.runTask(
                    activity,
                    {
                        var finalName = name
                        // an empty name becomes the numbered default name
                        if (finalName.isEmpty()) {
                            val count = HistoryActivity.getDatabase(activity).deliverFavoriteDao().getAll().size
                            val template = activity.getString(R.string.text_name)
                            finalName = template.replace("##", count.toString())
                        }
                        HistoryActivity.getDatabase(activity).deliverFavoriteDao().insertDeliverFavorite(
                            DeliverFavorite(
                                deliverHistory.id,
                                finalName,
                                deliverHistory.lat,
                                deliverHistory.lng,
                                deliverHistory.address,
                                MiscUtils.now()
                            )
                        )
                    },
                    HistoryAction(activity, 11)
                )
            }
        }
    }

    /**
     * The name is passed on unchanged. Kind 1 gives HistoryRecordAction flag 0 and follow-up
     * HistoryAction 4; every other kind gives flag 1 and follow-up 13.
     */
    fun promptWalkHistoryName(name: String, walkHistory: WalkHistory) {
        when (kind) {
            1 -> AppTaskHelper.runTask(
                activity,
                HistoryRecordAction(activity, walkHistory, name, 0),
                HistoryAction(activity, 4)
            )
            else -> AppTaskHelper.runTask(
                activity,
                HistoryRecordAction(activity, walkHistory, name, 1),
                HistoryAction(activity, 13)
            )
        }
    }
}
