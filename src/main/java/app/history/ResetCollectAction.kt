/*
 * Cancel callback that unchecks the row's collect box, which triggers CollectCheckListener's
 * unchecked path for deliver rows.
 */
package app.history

import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaceCollectViewHolder

class ResetCollectAction(private val holder: RecyclerView.ViewHolder) : () -> Unit {
    override fun invoke() {
        (holder as PlaceCollectViewHolder).collectCheckBox.isChecked = false
    }
}
