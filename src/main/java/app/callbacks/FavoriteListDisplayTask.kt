/*
 * Fills the favorites screen's place list when the place tab is current. It sets up a vertical
 * list with a HistoryAdapter over the activity's placeList, leaves edit mode and hides the footer
 * panel; if the list is empty, it shows the footer instead.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.HistoryAdapter
import app.ui.binding.ListPanelBinding
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.bean.HisType

internal class FavoriteListDisplayTask(private val activity: FavoriteActivity) : () -> Unit {

    override fun invoke() {
        // Does nothing unless the place tab is current, so the route tab's adapter and footer are
        // left untouched.
        if (activity.currentTab != HisType.PLACE) {
            return
        }
        if (activity.placeList.isNotEmpty()) {
            activity.getBinding<ListPanelBinding>().itemList.layoutManager = LinearLayoutManager(activity)
            // The adapter is stored on the activity as well as on the view, so later edit-mode
            // changes can reach it.
            activity.adapter = HistoryAdapter(activity.placeList, FavoriteAction(activity, 10), FavoriteItemActions(activity, 2))
            activity.getBinding<ListPanelBinding>().itemList.adapter = activity.adapter
            activity.setEditMode(false)
            activity.getBinding<ListPanelBinding>().footPanel.visibility = View.GONE
        } else {
            activity.getBinding<ListPanelBinding>().footPanel.visibility = View.VISIBLE
        }
    }
}
