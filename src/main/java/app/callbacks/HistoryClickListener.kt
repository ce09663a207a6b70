/*
 * Handles clicks on the history screen, with the behaviour fixed by the constructor's mode. Mode 0
 * toggles the activity's edit mode and empties both selection sets in its view model. Mode 1 opens
 * a delete confirmation dialog whose confirm action is a HistoryAction. Mode 2 and every other
 * nonzero mode first reset the search input, then post a new tab to the shared tabLiveData: PLACE
 * for mode 2, ROUTE for the rest.
 */
package app.callbacks

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.dialog.DeleteRemindDialog
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.fonesgoapp.R

class HistoryClickListener(private val activity: HistoryActivity, private val mode: Int): View.OnClickListener {
  override fun onClick(view: View) {
    if (mode != 0) {
      var input: TextView
      var watcher: TextWatcher
      var drawable: Drawable
      var tabData: MutableLiveData<HisType>
      var tabType: HisType
      if (mode != 1) {
        if (mode == 2) {
          input = activity.binding.inputText
          watcher = activity.searchWatcher
          // The watcher is detached around clearSearch and added back afterwards, so any text
          // change clearSearch makes to the input does not reach it.
          input.removeTextChangedListener(watcher)
          activity.clearSearch()
          activity.binding.inputText.addTextChangedListener(watcher)
          // Puts the search icon back as the input's start drawable and leaves the other three
          // sides empty.
          drawable = activity.resources.getDrawable(R.mipmap.icon_search)
          activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
          tabData = activity.getViewModel().tabLiveData
          tabType = HisType.PLACE
        }
        else {
          // Every mode other than 0, 1 and 2 lands here; for example, mode 3 also selects ROUTE.
          input = activity.binding.inputText
          watcher = activity.searchWatcher
          input.removeTextChangedListener(watcher)
          activity.clearSearch()
          activity.binding.inputText.addTextChangedListener(watcher)
          drawable = activity.resources.getDrawable(R.mipmap.icon_search)
          activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
          tabData = activity.getViewModel().tabLiveData
          tabType = HisType.ROUTE
        }
        // postValue hands the tab to observers on the main thread later, not during this click.
        tabData.postValue(tabType)
      }
      else {
        val dialog = DeleteRemindDialog(activity)
        dialog.setTexts(activity.getString(R.string.dialog_delete_content), activity.getString(R.string.dialog_txt_yes))
        dialog.setSureListener(HistoryAction(activity, 9))
        dialog.show()
      }
    }
    else {
      // Both selection sets are posted as empty on every toggle, so either direction starts with
      // nothing selected.
      activity.setEditMode(!activity.editMode)
      activity.getViewModel().selectedPlaces.postValue(emptySet())
      activity.getViewModel().selectedRoutes.postValue(emptySet())
    }
  }
}
