/*
 * Rebuilds the favorites list for the place tab from activity.placeList, or shows the empty-state
 * panel when that list is empty; it does nothing while another tab is current.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.HistoryAdapter
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.bean.HisType

internal class FavoriteListUpdate(val activity: FavoriteActivity) : () -> Unit {
    private fun showPlaceList() {
        if (activity.currentTab == HisType.PLACE) {
            if (activity.placeList.isNotEmpty()) {
                activity.binding.titlePanel.visibility = View.VISIBLE
                activity.binding.itemList.layoutManager = LinearLayoutManager(activity)
                // Row actions go through FavoriteItemActions branch 0, so renames made here take
                // the deliver-favorite save path.
                activity.adapter = HistoryAdapter(
                    activity.placeList,
                    FavoriteAction(activity, 2),
                    FavoriteItemActions(activity, 0)
                )
                activity.binding.itemList.adapter = activity.adapter
                // A freshly attached adapter starts outside edit mode.
                activity.setEditMode(false)
                activity.binding.titlePanel.visibility = View.VISIBLE
                activity.binding.midPanel.visibility = View.GONE
                activity.binding.lowPanel.visibility = View.GONE
            } else {
                // Unlike the filled case, the previous adapter stays attached here; only midPanel
                // is left visible.
                activity.binding.titlePanel.visibility = View.GONE
                activity.binding.midPanel.visibility = View.VISIBLE
                activity.binding.lowPanel.visibility = View.GONE
            }
        }
    }

    override fun invoke() = showPlaceList()

}
