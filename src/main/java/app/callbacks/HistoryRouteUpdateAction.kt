/*
 * Rebuilds the history screen's route list, but only while the routes tab is showing. A non-empty
 * list gets a fresh WalkHistoryAdapter wired to history callbacks with index 1 or 3, and the
 * screen leaves edit mode. An empty list clears the adapter and shows the empty-route message.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.WalkHistoryAdapter
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.fonesgoapp.R

class HistoryRouteUpdateAction(private val activity:HistoryActivity, private val routeIds:LinkedHashSet<Long>) : Function0<Unit> {

    override fun invoke() {
        // The tab check keeps a late route result from replacing the list while the places tab is
        // shown.
        if (activity.currentTab==HisType.ROUTE) {
            with(activity) {
                if (routeList.isNotEmpty()) {
                    binding.itemList.layoutManager = LinearLayoutManager(activity)
                    // The adapter is stored on the activity as well as set on the view, so other
                    // callbacks reach the same instance.
                    adapter = WalkHistoryAdapter(routeList, routeIds, HistoryAction(this, 3), HistorySaveAction(this, 1),  HistorySelectionAction(this, 1))
                    binding.itemList.adapter = adapter
                    setEditMode(false)
                    binding.titleText.visibility = View.VISIBLE
                    binding.midPanel.visibility = View.GONE
                } else {
                    // When the list is empty, the earlier adapter is dropped and the title
                    // visibility is left as it was.
                    adapter = null
                    binding.itemList.adapter = null
                    binding.midPanel.visibility = View.VISIBLE
                    binding.subtitleText.text = getString(R.string.his_empty_route)
                }
            }
        }
    }
}
