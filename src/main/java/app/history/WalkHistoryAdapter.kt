/*
 * Binds WalkHistory records to PlaceCollectViewHolder rows, using the same edit-mode selection
 * scheme as DeliverHistoryAdapter but posting selections to the view model's selectedRoutes. In
 * normal mode each row offers a replay button, whose icon follows the walk mode. It also offers a
 * collect checkbox, driven by CollectCheckListener with kind 1, which adds ids to or removes them
 * from the caller-supplied setCollectId. The edit-mode listeners and the replay button use kind 3.
 */
package app.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaceCollectViewHolder
import app.callbacks.NoOpClickListener
import com.dalnetro.anygoapp.AnyGoApp
import app.callbacks.HistoryAction
import app.callbacks.HistorySaveAction
import app.callbacks.HistorySelectionAction
import app.db.entity.WalkHistory
import app.ui.binding.HisPlaceItemBinding
import com.dalnetro.anygoapp.bean.WalkMode
import com.dalnetro.fonesgoapp.R

/** 步行历史适配器 */
class WalkHistoryAdapter(
    val hisList: List<WalkHistory>,
    val setCollectId: MutableSet<Long>,
    val deliverClick: HistoryAction,
    val collectClick: HistorySaveAction,
    val cancelCollectClick: HistorySelectionAction,
) : BaseHistoryAdapter() {

    /**
     * Ids chosen in edit mode; the same instance is posted to selectedRoutes, so observers see any
     * later changes to it.
     */
    val selectedIds = mutableSetOf<Long>()
    private var editMode = false
    val viewModel = lazy { AnyGoApp.infoViewModel }

    override fun setEditMode(enabled: Boolean) {
        editMode = enabled
        selectedIds.clear()
        // Clearing before posting means that entering or leaving edit mode always reports an empty
        // selection.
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

    private lateinit var binding: HisPlaceItemBinding

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        binding = HisPlaceItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PlaceCollectViewHolder(binding)
    }

    override fun getItemCount() = hisList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = hisList[position]
        val vHolder = holder as PlaceCollectViewHolder

        if (editMode) {
            vHolder.checkBox.isVisible = true
            vHolder.deliverButton.isVisible = false
            vHolder.collectCheckBox.isVisible = false
            // Detaching first keeps the recycled row's listener from firing when isChecked is
            // restored.
            vHolder.checkBox.setOnCheckedChangeListener(null)
            vHolder.checkBox.isChecked = item.id in selectedIds
            vHolder.checkBox.setOnCheckedChangeListener(CheckChangeListener(this, item, 3))
            holder.itemView.setOnClickListener(ToggleClickListener(holder, 3))
        } else {
            vHolder.checkBox.isVisible = false
            vHolder.deliverButton.isVisible = true
            vHolder.collectCheckBox.isVisible = true
            holder.itemView.setOnClickListener(NoOpClickListener(6))
        }

        if (item.address.isNotEmpty()) {
            vHolder.nameText.isVisible = true
            vHolder.nameText.text = item.address
        } else {
            vHolder.nameText.isVisible = false
        }

        // This row shows the walk distance in coordText instead of coordinates: 850 gives 850m,
        // 1500 gives 1.5km, and fractions of a metre are dropped.
        val distLong = item.distance.toDouble().toLong()
        vHolder.coordText.text = if (distLong < 1000L) "${distLong}m" else "${distLong.toDouble() / 1000}km"
        vHolder.timeText.text = item.date

        // Only the exact TWO_POINT value gets the two-point icon; every other mode shows the
        // multi-point icon.
        val isWalkTwoMode = item.mode == WalkMode.TWO_POINT.value
        vHolder.deliverButton.setImageResource(
            if (isWalkTwoMode) R.mipmap.icon_walk_two_point else R.mipmap.icon_walk_multi_point
        )
        vHolder.deliverButton.setOnClickListener(ActionClickListener(3, this, item))

        val ctx = holder.itemView.context
        // Detached so that restoring the collect state does not reopen the naming dialog or call
        // cancelCollectClick.
        vHolder.collectCheckBox.setOnCheckedChangeListener(null)
        vHolder.collectCheckBox.isChecked = item.id in setCollectId
        vHolder.collectCheckBox.setOnCheckedChangeListener(CollectCheckListener(this, item, ctx, holder, 1))
    }
}
