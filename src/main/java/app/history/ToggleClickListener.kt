/*
 * Flips the row checkbox when the whole row is tapped in edit mode. Changing isChecked fires the
 * checkbox's own change listener, which is how the tap reaches CheckChangeListener and updates
 * selectedIds. Types 0 and 1 expect a PlaceViewHolder and all other types a
 * PlaceCollectViewHolder; the branches differ only in that cast.
 */
package app.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaceCollectViewHolder
import app.adapter.PlaceViewHolder

// 根据不同的adapter类型，执行不同的OnClickListener。
// 作用：对整个item添加点击事件，点击直接切换checkbox状态。
class ToggleClickListener(val holder: RecyclerView.ViewHolder, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                val holder = holder as PlaceViewHolder
                val isSelected = holder.checkBox.isChecked
                holder.checkBox.isChecked = !isSelected
            }
            1 -> {
                val holder = holder as PlaceViewHolder
                val isSelected = holder.checkBox.isChecked
                holder.checkBox.isChecked = !isSelected
            }
            2 -> {
                val holder = holder as PlaceCollectViewHolder
                val isSelected = holder.checkBox.isChecked
                holder.checkBox.isChecked = !isSelected
            }
            else -> {
                val holder = holder as PlaceCollectViewHolder
                val isSelected = holder.checkBox.isChecked
                holder.checkBox.isChecked = !isSelected
            }
        }
    }
}
