/*
 * Binds WalkFavorite records to PlaceViewHolder rows. It has an edit mode for multi-select and a
 * normal mode in which the name can be renamed and the route replayed. setEditMode and selectAll
 * maintain selectedIds, post it to the view model's selectedRoutes (the same LiveData that
 * WalkHistoryAdapter posts to), then redraw all rows. onBindViewHolder reads editMode and
 * selectedIds to choose which controls show, and builds each row's summary from the item's
 * coordinates, distance and mode. Listener objects receive this adapter and the item, with kind 1
 * throughout.
 */
package app.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaceViewHolder
import app.callbacks.NoOpClickListener
import app.callbacks.FavoriteAction
import app.callbacks.FavoriteItemActions
import com.dalnetro.anygoapp.AnyGoApp
import app.db.entity.WalkFavorite
import app.ui.binding.FavPlaceItemBinding
import com.dalnetro.anygoapp.bean.WalkMode
import com.dalnetro.anygoapp.utils.ConfigFilePath
import com.dalnetro.fonesgoapp.R

/** 步行收藏夹适配器 */
class WalkFavoriteAdapter(
    val hisList: List<WalkFavorite>,
    val deliverClick: FavoriteAction,
    val collectClick: FavoriteItemActions,
) : BaseHistoryAdapter() {

    /**
     * Starts empty and is cleared whenever edit mode is switched on or off.
     */
    val selectedIds = mutableSetOf<Long>()
    private var editMode = false
    val viewModel = lazy { AnyGoApp.infoViewModel }

    override fun setEditMode(enabled: Boolean) {
        editMode = enabled
        selectedIds.clear()
        viewModel.value.selectedRoutes.postValue(selectedIds)
        notifyDataSetChanged()
    }

    override fun selectAll(selected: Boolean) {
        if (selected) {
            hisList.forEach { selectedIds.add(it.id) }
        } else {
            hisList.forEach { selectedIds.remove(it.id) }
        }
        notifyDataSetChanged()
        viewModel.value.selectedRoutes.postValue(selectedIds)
    }

    private lateinit var binding: FavPlaceItemBinding

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        binding = FavPlaceItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PlaceViewHolder(binding)
    }

    override fun getItemCount() = hisList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = hisList[position]
        val vHolder = holder as PlaceViewHolder

        if (editMode) {
            vHolder.checkBox.isVisible = true
            vHolder.deliverButton.isVisible = false
            // Removing the end drawable hides the edit icon, and the name tap is replaced as well,
            // so renaming is unavailable while selecting.
            vHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            vHolder.nameText.setOnClickListener(NoOpClickListener(3))
            // Detached before isChecked is set so that the recycled row's old listener does not
            // change selectedIds during binding.
            vHolder.checkBox.setOnCheckedChangeListener(null)
            vHolder.checkBox.isChecked = item.id in selectedIds
            vHolder.checkBox.setOnCheckedChangeListener(CheckChangeListener(this, item, 1))
            holder.itemView.setOnClickListener(ToggleClickListener(holder, 1))
        } else {
            vHolder.checkBox.isVisible = false
            vHolder.deliverButton.isVisible = true
            val editDrawable = holder.itemView.context.getDrawable(R.mipmap.icon_his_edit_name)
            vHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, editDrawable, null)
            // position is captured at bind time and later used by RenameFavoriteAction to update
            // that entry in hisList.
            vHolder.nameText.setOnClickListener(RenameClickListener(holder, this, item, position, 1))
            holder.itemView.setOnClickListener(NoOpClickListener(4))
        }

        vHolder.nameText.text = item.name

        if (item.address.isNotEmpty()) {
            vHolder.addressText.isVisible = true
            vHolder.addressText.text = item.address
        } else {
            vHolder.addressText.isVisible = false
        }

        // Assumes at least one coordinate; with a single point, num - 1 is 0, so both ends show
        // the same point.
        val coords = item.coordinates
        val num = coords.size
        vHolder.coordText.isVisible = false
        val isTwoPoint = item.mode == WalkMode.TWO_POINT.value
        // Two-point routes show start -> end; any other mode inserts ... between the first and
        // last coordinates, hiding the intermediate points.
        vHolder.coordText.text = if (isTwoPoint) {
            "${ConfigFilePath.format_decimal(coords[0].lat)} , ${ConfigFilePath.format_decimal(coords[0].lng)}  ->  ${ConfigFilePath.format_decimal(coords[num - 1].lat)} , ${ConfigFilePath.format_decimal(coords[num - 1].lng)}"
        } else {
            "${ConfigFilePath.format_decimal(coords[0].lat)} , ${ConfigFilePath.format_decimal(coords[0].lng)}  -> ... ->  ${ConfigFilePath.format_decimal(coords[num - 1].lat)} , ${ConfigFilePath.format_decimal(coords[num - 1].lng)}"
        }

        vHolder.distanceText.isVisible = true
        // Going through Double and then Long drops any fraction: 999.7 becomes 999 and shows 999m,
        // while 1234 shows 1.234km and 2000 shows 2.0km.
        val distLong = item.distance.toDouble().toLong()
        vHolder.distanceText.text = if (distLong < 1000L) "${distLong}m" else "${distLong.toDouble() / 1000}km"

        vHolder.timeText.isVisible = false
        vHolder.timeText.text = item.date

        val isWalkTwoMode = item.mode == WalkMode.TWO_POINT.value
        vHolder.deliverButton.setImageResource(
            if (isWalkTwoMode) R.mipmap.icon_walk_two_point else R.mipmap.icon_walk_multi_point
        )
        vHolder.deliverButton.setOnClickListener(ActionClickListener(1, this, item))
    }
}
