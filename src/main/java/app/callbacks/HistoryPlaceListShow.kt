/*
 * Shows the delivery history list when the place tab is current, building a DeliverHistoryAdapter
 * over activity.placeList and the given id set together with three numbered action callbacks. On
 * any other tab nothing changes.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.DeliverHistoryAdapter
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.bean.HisType

internal class HistoryPlaceListShow(
    val activity: HistoryActivity,
    val results: MutableSet<Long>
) : () -> Unit {
    private fun showPlaceList() {
        if (activity.currentTab == HisType.PLACE) {
            // An empty list drops the old adapter and shows footPanel. Otherwise a new adapter
            // shares results for favorite marks.
            if (activity.placeList.isNotEmpty()) {
                // A new layout manager and adapter are made on every call rather than reusing the
                // previous ones, so the list is drawn again from the start.
                activity.binding.itemList.layoutManager = LinearLayoutManager(activity)
                activity.adapter = DeliverHistoryAdapter(
                    activity.placeList,
                    results,
                    HistoryAction(activity, 10),
                    HistorySaveAction(activity, 2),
                    HistorySelectionAction(activity,5)
                )
                activity.binding.itemList.adapter = activity.adapter
                // Edit mode is switched off once the new adapter is attached, so the list opens in
                // normal mode.
                activity.setEditMode(false)
                activity.binding.footPanel.visibility = View.GONE
            } else {
                activity.adapter = null
                activity.binding.itemList.adapter = null
                activity.binding.footPanel.visibility = View.VISIBLE
            }
        }
    }

    override fun invoke() = showPlaceList()

}
