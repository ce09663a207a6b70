/*
 * Keeps each history adapter's set of selected ids in step with the checkboxes shown in edit mode.
 * When a box changes, the branch for the type casts owner and payload, then adds or removes the
 * item's id. It then posts the whole set to the shared view model: as selected places for types 0
 * and 2 and as selected routes for the others. The set belongs to the adapter, and the same set
 * object is posted every time.
 */
package app.history

import android.widget.CompoundButton
import app.db.entity.DeliverFavorite
import app.db.entity.DeliverHistory
import app.db.entity.WalkFavorite
import app.db.entity.WalkHistory

// 根据不同的adapter类型，执行不同的onCheckedChangeListener
class CheckChangeListener(val owner: BaseHistoryAdapter, val payload: Any, val type: Int) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(type) {
            0 -> {
                val owner = owner as HistoryAdapter
                val item = payload as DeliverFavorite
                if (isChecked) {
                    // Adding an id that is already present, or removing one that is absent, leaves
                    // the set unchanged, so repeated callbacks do not skew the selection.
                    owner.selectedIds.add(item.id)
                } else {
                    owner.selectedIds.remove(item.id)
                }

                owner.viewModel.value.selectedPlaces.postValue(owner.selectedIds)
            }
            1 -> {
                val owner = owner as WalkFavoriteAdapter
                val item = payload as WalkFavorite
                if (isChecked) {
                    owner.selectedIds.add(item.id)
                } else {
                    owner.selectedIds.remove(item.id)
                }

                owner.viewModel.value.selectedRoutes.postValue(owner.selectedIds)
            }
            2 -> {
                val owner = owner as DeliverHistoryAdapter
                val item = payload as DeliverHistory
                if (isChecked) {
                    owner.selectedIds.add(item.id)
                } else {
                    owner.selectedIds.remove(item.id)
                }

                owner.viewModel.value.selectedPlaces.postValue(owner.selectedIds)
            }
            else -> {
                // Any type other than 0, 1 or 2 is treated as a walk history entry.
                val owner = owner as WalkHistoryAdapter
                val item = payload as WalkHistory
                if (isChecked) {
                    owner.selectedIds.add(item.id)
                } else {
                    owner.selectedIds.remove(item.id)
                }

                owner.viewModel.value.selectedRoutes.postValue(owner.selectedIds)
            }
        }
    }
}
