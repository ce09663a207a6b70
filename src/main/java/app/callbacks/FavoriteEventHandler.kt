/*
 * Handles one callback value according to a fixed mode. The value can be a tab switch on the
 * favorites screen, a changed set of selected place or route ids, or a horizontal offset from the
 * floating window service. A tab switch restyles the two tab labels and runs a permission-gated
 * task for that tab's list. Selection updates apply only while their tab label is selected, so
 * modes 1 and 2 depend on the label state set in mode 0. Values and contexts are cast without
 * checks, so each mode needs the matching types.
 */
package app.callbacks

import android.content.ContextWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.WalkFavoriteAdapter
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.anygoapp.service.FloatingWindowService
import com.dalnetro.fonesgoapp.R

/**
 * Implements a plain function type, so an instance can be passed wherever an (Any?) -> Unit
 * callback is expected.
 */
class FavoriteEventHandler(
    private val context: ContextWrapper,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val tabState = value as HisType
                val activity = context as FavoriteActivity
                // currentTab is stored before the task runs, so the route completion below can
                // check whether the route tab is still current.
                activity.currentTab = tabState
                // Branching on ordinal ties ordinal 0 to the place tab and 1 to HisType.ROUTE;
                // reordering HisType would swap them.
                when (tabState.ordinal) {
                    0 -> {
                        // The chosen label gets the large size and selected state, which modes 1
                        // and 2 read later to decide whether a selection applies.
                        activity.binding.primaryText.setTextSize(activity.textSizeLarge)
                        activity.binding.primaryText.isSelected = true
                        activity.binding.secondaryText.setTextSize(activity.textSizeSmall)
                        activity.binding.secondaryText.isSelected = false
                        // The place tab hands FavoriteAction mode 1 and a FavoriteListUpdate to
                        // the permission task; the route tab below passes mode 3 and an inline
                        // completion instead.
                        AppTaskHelper.runPermissionTask(
                            activity, // activity
                            activity.getString(R.string.permission_file_fav_title),
                            FavoriteAction(activity, 1),
                            FavoriteListUpdate(activity)
                        )
                    }
                    1 -> {
                        activity.binding.secondaryText.setTextSize(activity.textSizeLarge)
                        activity.binding.secondaryText.isSelected = true
                        activity.binding.primaryText.setTextSize(activity.textSizeSmall)
                        activity.binding.primaryText.isSelected = false
                        AppTaskHelper.runPermissionTask(
                            activity, // activity
                            activity.getString(R.string.permission_file_fav_title),
                            FavoriteAction(activity, 3),
                            {
                                // The completion changes nothing if currentTab is no longer ROUTE
                                // when it runs.
                                if (activity.currentTab == HisType.ROUTE) {
                                    if (activity.routeList.isNotEmpty()) {
                                        // A new layout manager and adapter are built each time,
                                        // with rows wired to FavoriteAction mode 4 and
                                        // FavoriteItemActions mode 1, and edit mode is switched
                                        // off.
                                        activity.binding.itemList.layoutManager = LinearLayoutManager(activity)
                                        activity.adapter = WalkFavoriteAdapter(
                                            activity.routeList, // array
                                            FavoriteAction(activity, 4),
                                            FavoriteItemActions(activity, 1)
                                        )
                                        activity.binding.itemList.adapter = activity.adapter
                                        activity.setEditMode(false)
                                        activity.binding.titleText.visibility = View.VISIBLE
                                        activity.binding.midPanel.visibility = View.GONE
                                        activity.binding.lowPanel.visibility = View.GONE
                                    } else {
                                        // With no routes, the title and middle panel are hidden
                                        // and the low panel is shown instead.
                                        activity.binding.titleText.visibility = View.GONE
                                        activity.binding.midPanel.visibility = View.GONE
                                        activity.binding.lowPanel.visibility = View.VISIBLE
                                    }
                                }
                            }
                        )
                    }
                }
            }
            1 -> {
                // The unchecked cast relies on the caller passing a Set<Long> of place ids;
                // updates that arrive while the route tab is selected are ignored.
                val selection = value as Set<Long>
                val activity = context as FavoriteActivity
                if (activity.binding.primaryText.isSelected) {
                    activity.selectedPlaceIds = selection
                    // The icon is enabled only when at least one item is selected.
                    activity.binding.icon.isEnabled = !selection.isEmpty()
                    if (activity.selectedPlaceIds.isEmpty()) {
                        // With 3 of 5 places selected, the label uses text_selected with "3" and
                        // the box stays unchecked; with 5 of 5 it is checked.
                        activity.binding.checkBox.text = activity.getString(R.string.text_select_all)
                    } else {
                        activity.binding.checkBox.text = activity.getString(
                            R.string.text_selected,
                            activity.selectedPlaceIds.size.toString()
                        )
                    }
                    // The listener is detached while isChecked is set and attached again
                    // afterwards, so this change made in code does not fire
                    // FavoriteCheckedListener.
                    activity.binding.checkBox.setOnCheckedChangeListener(null)
                    activity.binding.checkBox.isChecked = activity.selectedPlaceIds.size == activity.placeList.size
                    activity.binding.checkBox.setOnCheckedChangeListener(FavoriteCheckedListener(activity, 1))
                }
            }
            2 -> {
                // Same flow as mode 1, but for route ids: it depends on the route tab label and
                // compares against routeList.
                val selection = value as Set<Long>
                val activity = context as FavoriteActivity
                if (activity.binding.secondaryText.isSelected) {
                    activity.selectedRouteIds = selection
                    activity.binding.icon.isEnabled = !selection.isEmpty()
                    if (activity.selectedRouteIds.isEmpty()) {
                        activity.binding.checkBox.text = activity.getString(R.string.text_select_all)
                    } else {
                        activity.binding.checkBox.text = activity.getString(
                            R.string.text_selected,
                            activity.selectedRouteIds.size.toString()
                        )
                    }
                    activity.binding.checkBox.setOnCheckedChangeListener(null)
                    activity.binding.checkBox.isChecked = activity.selectedRouteIds.size == activity.routeList.size
                    activity.binding.checkBox.setOnCheckedChangeListener(FavoriteCheckedListener(activity, 2))
                }
            }
            else -> {
                // Any Number is accepted and converted to Float; the context must be a
                // FloatingWindowService.
                val offset = (value as Number).toFloat()
                val service = context as FloatingWindowService
                // The offset is stored as touchStartX before it is forwarded, and forwarding is
                // skipped when stateListener is null.
                service.touchStartX = offset
                service.stateListener?.dispatchOffsetUpdate(offset)
            }
        }
    }
}
