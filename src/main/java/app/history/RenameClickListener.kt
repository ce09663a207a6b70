/*
 * Opens a rename dialog prefilled with the row's current name text and, on confirm, hands the new
 * name to a callback. Type 0 renames a favorite place through NameChangeCallback, and any other
 * type renames a walk favorite through RenameFavoriteAction. Both branches require the holder to
 * be a PlaceViewHolder.
 */
package app.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaceViewHolder
import app.db.entity.DeliverFavorite
import app.db.entity.WalkFavorite
import app.dialog.CustomNameDialog
import com.dalnetro.fonesgoapp.R

// 根据不同的adapter类型，执行不同的重命名onClickListener
// 作用：显示重命名对话框，确定之后，改变当前item的名字。
class RenameClickListener(val holder: RecyclerView.ViewHolder, val adapter: BaseHistoryAdapter, val item: Any, val position: Int, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                val adapter = adapter as HistoryAdapter
                val item = item as DeliverFavorite
                // The dialog starts from the text currently displayed in the row, not from the
                // item's stored name.
                val dialog = CustomNameDialog(holder.itemView.context, (holder as PlaceViewHolder).nameText.text.toString())
                dialog.setTitle(holder.itemView.context.getString(R.string.dialog_name_place_title))
                dialog.setHint(holder.itemView.context.getString(R.string.dialog_name_place_hint))
                dialog.setConfirmAction(NameChangeCallback(adapter, item, position))
                // A place can be confirmed without new input, whereas the route branch sets
                // requireInput to true.
                dialog.requireInput = false
                dialog.show()
            }
            else -> {
                val adapter = adapter as WalkFavoriteAdapter
                val item = item as WalkFavorite
                val dialog = CustomNameDialog(holder.itemView.context, (holder as PlaceViewHolder).nameText.text.toString())
                dialog.setTitle(holder.itemView.context.getString(R.string.dialog_name_route_title))
                dialog.setHint(holder.itemView.context.getString(R.string.dialog_name_route_hint))
                dialog.setConfirmAction(RenameFavoriteAction(adapter, item, position))
                dialog.requireInput = true
                dialog.show()
            }
        }
    }
}
