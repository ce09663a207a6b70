/*
 * Shows the walk route list when the route tab is current, building a WalkHistoryAdapter over
 * activity.routeList and the given id set together with three numbered action callbacks. On any
 * other tab nothing changes.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.WalkHistoryAdapter
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.bean.HisType

internal class HistoryRouteListShow(
    val activity: HistoryActivity,
    val results: MutableSet<Long>
) : () -> Unit {
    private fun showRouteList() {
        if (activity.currentTab == HisType.ROUTE) {
            // An empty list drops the old adapter and shows footPanel. Otherwise a new adapter
            // shares results for favorite marks.
            if (activity.routeList.isNotEmpty()) {
                // A new layout manager and adapter are made on every call rather than reusing the
                // previous ones, so the list is drawn again from the start.
                activity.binding.itemList.layoutManager = LinearLayoutManager(activity)
                activity.adapter = WalkHistoryAdapter(
                    activity.routeList,
                    results,
                    HistoryAction(activity, 12),
                    HistorySaveAction(activity, 3),
                    HistorySelectionAction(activity,6)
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

    override fun invoke() = showRouteList()
}
