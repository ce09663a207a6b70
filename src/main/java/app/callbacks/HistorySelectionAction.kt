/*
 * Reacts to events from the history screen, with the behavior chosen by the type fixed at
 * construction. Type 2 switches between the place and route tabs, restyles the two tab labels and
 * reloads the list behind a permission check. Types 3 and 4 record the items picked for deletion
 * and update the delete icon and the select-all checkbox. The remaining types queue a background
 * delete of saved favorites. All state it reads and writes lives on the HistoryActivity.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.db.entity.DeliverHistoryEntity
import app.db.entity.WalkFavoriteHistoryId
import app.history.DeliverHistoryAdapter
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.fonesgoapp.R

/**
 * p1 depends on type: a HisType for 2, a Set<Long> of selected ids for 3 and 4, and a Number
 * id for every other type. Any other shape throws ClassCastException.
 */
class HistorySelectionAction(private val activity: HistoryActivity,private val type: Int) :(Any?)->Unit{
    override fun invoke(p1: Any?) {
        when(type){
            2->{
                // The tab is stored before branching so that the place callback below can check
                // whether it is still current when it runs.
                activity.currentTab = p1 as HisType
                when (activity.currentTab) {

                    HisType.ROUTE -> {
                        // The chosen tab label is drawn large and selected and the other small and
                        // unselected; branches 3 and 4 later use isSelected to tell which tab is
                        // active.
                        activity.binding.secondaryText.textSize = activity.textSizeLarge
                        activity.binding.secondaryText.setSelected(true)

                        activity.binding.primaryText.textSize = activity.textSizeSmall
                        activity.binding.primaryText.setSelected(false)

                        // The same set instance is handed to both actions, so entries one of them
                        // adds are seen by the other.
                        val favoriteIds = LinkedHashSet<Long>()
                        AppTaskHelper.runPermissionTask(
                            activity,
                            activity.getString(R.string.permission_file_his_title),
                            HistoryLoadAction(activity, favoriteIds, 1)
                            , HistoryRouteUpdateAction(activity, favoriteIds)
                        )
                    }

                    HisType.PLACE -> {
                        activity.binding.primaryText.textSize = activity.textSizeLarge
                        activity.binding.primaryText.setSelected(true)

                        activity.binding.secondaryText.textSize = activity.textSizeSmall
                        activity.binding.secondaryText.setSelected(false)

                        val favoriteIds = LinkedHashSet<Long>()
                        AppTaskHelper.runPermissionTask(
                            activity,
                            activity.getString(R.string.permission_file_his_title),
                            HistoryLoadAction(activity, favoriteIds, 0), {
                                // The tab is checked again so that, if currentTab has become ROUTE
                                // by the time this runs, the place result does not replace the
                                // route view.
                                if (activity.currentTab == HisType.PLACE) {
                                    if (activity.placeList.isNotEmpty()) {
                                        activity.binding.itemList.layoutManager =
                                            LinearLayoutManager(activity)
                                        // The HistorySelectionAction given to this adapter uses
                                        // type 0, so any id it passes back queues a delete from
                                        // the deliver favorites.
                                        activity.adapter = DeliverHistoryAdapter(
                                            activity.placeList,
                                            favoriteIds,
                                            HistoryAction(activity, 1),
                                            HistorySaveAction(
                                                activity,
                                                0
                                            ),
                                            HistorySelectionAction(
                                                activity,
                                                0
                                            )
                                        )
                                        activity.binding.itemList.adapter = activity.adapter
                                        activity.setEditMode(false)

                                        activity.binding.titleText.visibility = View.VISIBLE
                                        // midPanel holds the empty-list message, so it is hidden
                                        // once there are items.
                                        activity.binding.midPanel.visibility = View.GONE
                                    } else {
                                        // An empty list drops the old adapter and shows the
                                        // empty-place message in midPanel.
                                        activity.adapter = null
                                        activity.binding.itemList.adapter = null
                                        activity.binding.midPanel.visibility = View.VISIBLE
                                        activity.binding.subtitleText.text =
                                            activity.getString(R.string.his_empty_place)
                                    }
                                }

                            })
                    }
                }
            }
            // Types 0 and 5 remove the favorites saved from a deliver record, while 1 and any
            // other value remove those saved from a walk record; scheduleFavoriteDelete dispatches
            // on the same type.
            0,5->{
                scheduleFavoriteDelete((p1 as Number).toLong())
            }
            1->{
                scheduleFavoriteDelete((p1 as Number).toLong())
            }
            3->{
                // The update applies only while the place label is selected, so selection events
                // that arrive for the other tab change nothing.
                if (activity.binding.primaryText.isSelected) {
                    activity.hisDeleteDeliverIdSet = p1 as Set<Long>
                    // The delete icon is enabled only when at least one id is picked.
                    activity.binding.icon.setEnabled(activity.hisDeleteDeliverIdSet.isNotEmpty())
                    val checkBoxText =
                        if (activity.hisDeleteDeliverIdSet.isEmpty()) {
                            activity.getString(R.string.text_select_all)
                        } else {
                            // Example: three picked ids give text_selected formatted with "3";
                            // with none picked the box shows text_select_all.
                            activity.getString(R.string.text_selected,
                                activity.hisDeleteDeliverIdSet.size.toString()
                            )
                        }
                    activity.binding.checkBox.text = checkBoxText
                    // The listener is removed while isChecked is set, so this programmatic change
                    // does not reach HistoryCheckListener; it is installed again right after.
                    activity.binding.checkBox.setOnCheckedChangeListener(null)
                    // The box is checked only when every place is selected: 5 of 5 checks it and 4
                    // of 5 leaves it unchecked. An empty placeList with an empty set also counts
                    // as equal and checks it.
                    activity.binding.checkBox.isChecked =
                        activity.hisDeleteDeliverIdSet.size == activity.placeList.size
                    activity.binding.checkBox.setOnCheckedChangeListener(
                        HistoryCheckListener(
                            activity,
                            1
                        )
                    )
                }
            }
            4->{
                // Type 4 takes the same steps for the route tab, using walk ids compared against
                // routeList, and gives the checkbox listener type 2 instead of 1.
                if (activity.binding.secondaryText.isSelected) {
                    activity.hisDeleteWalkIdSet = p1 as Set<Long>
                    activity.binding.icon.setEnabled(activity.hisDeleteWalkIdSet.isNotEmpty())
                    val checkBoxText =
                        if (activity.hisDeleteWalkIdSet.isEmpty()) {
                            activity.getString(R.string.text_select_all)
                        } else {
                            activity.getString(R.string.text_selected,
                                activity.hisDeleteWalkIdSet.size.toString()
                            )
                        }
                    activity.binding.checkBox.text = checkBoxText
                    activity.binding.checkBox.setOnCheckedChangeListener(null)
                    activity.binding.checkBox.isChecked =
                        activity.hisDeleteWalkIdSet.size == activity.routeList.size
                    activity.binding.checkBox.setOnCheckedChangeListener(
                        HistoryCheckListener(
                            activity,
                            2
                        )
                    )
                }
            }
            else->{
                // Unmatched types, such as 6, land here, and the cast accepts any Number, so an
                // Int id works as well as a Long.
                scheduleFavoriteDelete((p1 as Number).toLong())
            }
        }
    }

     /**
      * The history id is wrapped in the matching key type and the delete of the favorites saved from
      * it runs through runTaskDefault, not on the caller's thread.
      */
     private fun scheduleFavoriteDelete(id: Long) {
        // Types 2, 3 and 4 never call this method, so only 0, 1, 5 and the else branch can be
        // reached here.
        when (type) {
            0 -> {
                AppTaskHelper.runTaskDefault(activity) {
                    // Only the id is set on the entity handed to deleteHistory.
                    HistoryActivity.getDatabase(activity).deliverFavoriteDao().deleteHistory(DeliverHistoryEntity(id))
                }
            }
            1 -> {
                AppTaskHelper.runTaskDefault(activity) {
                    HistoryActivity.getDatabase(activity).walkFavoriteDao().deleteHistory(WalkFavoriteHistoryId(id))
                }
            }
            5 -> {
                AppTaskHelper.runTaskDefault(activity) {
                    HistoryActivity.getDatabase(activity).deliverFavoriteDao().deleteHistory(DeliverHistoryEntity(id))
                }
            }
            else -> {
                AppTaskHelper.runTaskDefault(activity) {
                    HistoryActivity.getDatabase(activity).walkFavoriteDao().deleteHistory(WalkFavoriteHistoryId(id))
                }
            }
        }
    }
}
