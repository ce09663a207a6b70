/*
 * Handles clicks on the favorite screen, with the branch chosen by type. Type 0 toggles edit mode
 * and clears both selections, and type 1 asks for confirmation before a delete. Type 2 and any
 * other value reset the search box and switch the tab to places or routes. Every change goes
 * through the activity's binding and view model.
 */
package app.callbacks

import android.view.View
import app.dialog.DeleteRemindDialog
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.fonesgoapp.R

class FavoriteClickListener(
    private val activity: FavoriteActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.editMode = !activity.editMode
                // postValue hands the empty sets to the main thread later, so observers see the
                // cleared selection after this click returns.
                activity.viewModel.selectedPlaces.postValue(emptySet())
                activity.viewModel.selectedRoutes.postValue(emptySet())
            }

            1 -> {
                val confirmationDialog = DeleteRemindDialog(activity)
                val dialogTitle = activity.getString(R.string.dialog_delete_content)
                val confirmText = activity.getString(R.string.dialog_txt_yes)
                confirmationDialog.setTexts(dialogTitle, confirmText)
                // The delete itself is left to FavoriteAction with code 9, which is passed as the
                // dialog's confirm listener.
                confirmationDialog.setSureListener(
                    FavoriteAction(
                        activity,
                        9
                    )
                )
                confirmationDialog.show()
            }

            2 -> {
                // Detaching the watcher around clearSearch keeps any text change made there from
                // reaching searchWatcher; the watcher is attached again right after.
                activity.binding.inputText.removeTextChangedListener(activity.searchWatcher)
                activity.clearSearch()

                activity.binding.inputText.addTextChangedListener(activity.searchWatcher)
                // The search icon is put back at the start edge with its intrinsic bounds.
                val pic = activity.resources.getDrawable(R.mipmap.icon_search)
                activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    pic,
                    null,
                    null,
                    null
                )
                activity.viewModel.tabLiveData.postValue(HisType.PLACE)
            }

            else -> {

                activity.binding.inputText.removeTextChangedListener(activity.searchWatcher)
                activity.clearSearch()

                activity.binding.inputText.addTextChangedListener(activity.searchWatcher)
                val pic = activity.resources.getDrawable(R.mipmap.icon_search)
                activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    pic,
                    null,
                    null,
                    null
                )
                activity.viewModel.tabLiveData.postValue(HisType.ROUTE)

            }
        }

    }
}
