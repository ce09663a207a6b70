/*
 * Shows favorite places in a RecyclerView with two modes: a normal mode where each row offers
 * rename and deliver actions, and an edit mode where rows show checkboxes for multi-select. The
 * selection lives in selectedIds. setEditMode clears it, selectAll fills or empties it, and both
 * post the set to the shared view model and rebind every row. onBindViewHolder wires each row to
 * ActionClickListener, RenameClickListener, CheckChangeListener and ToggleClickListener with type
 * 0, which those classes read as this adapter paired with a DeliverFavorite.
 */
package app.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaceViewHolder
import app.callbacks.NoOpClickListener
import app.callbacks.FavoriteAction
import app.callbacks.FavoriteItemActions
import com.dalnetro.anygoapp.AnyGoApp
import app.db.entity.DeliverFavorite
import app.ui.binding.FavPlaceItemBinding
import com.dalnetro.anygoapp.utils.ConfigFilePath
import com.dalnetro.fonesgoapp.R

// 收藏列表--传送位置的适配器。其余3个参考此文件
// BaseHistoryAdapter：HistoryAdapter（传送位置）、WalkFavoriteAdapter（组队路线）、
//                     DeliverHistoryAdapter（历史传送位置记录）、WalkHistoryAdapter（历史移动路线记录）
class HistoryAdapter(hisList: MutableList<DeliverFavorite>,
                     deliverClick: FavoriteAction,
                     renameClick: FavoriteItemActions) : BaseHistoryAdapter() {
    /**
     * Each onCreateViewHolder call overwrites this, so it refers only to the most recently
     * inflated row.
     */
    lateinit var binding: FavPlaceItemBinding   // item的布局文件
    private var editMode = false    // 是否在可以删除收藏
    /**
     * The list passed in is kept by reference, so NameChangeCallback's in-place rename also
     * changes the caller's list.
     */
    val items = hisList
    val deliverClick = deliverClick
    val renameClick = renameClick
    /**
     * viewModel is fetched from AnyGoApp on first use, not at construction.
     */
    val viewModel = lazy { AnyGoApp.infoViewModel }
    val selectedIds = mutableSetOf<Long>() // 如果editMode == true，那么记录都有哪些item被选中了

    // 选择所有的地址
    override fun selectAll(isSelected: Boolean) {
        if (isSelected) {
            items.forEach {
                selectedIds.add(it.id)
            }
        } else {
            items.forEach {
                // Deselecting removes only the ids of items in this list and leaves any other ids
                // in the set.
                selectedIds.remove(it.id)
            }
        }

        notifyDataSetChanged()
        viewModel.value.selectedPlaces.postValue(selectedIds)
    }

    override fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode

        // Switching mode in either direction drops all selections, so edit mode always starts with
        // nothing checked.
        selectedIds.clear()
        viewModel.value.selectedPlaces.postValue(selectedIds)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        val holder = holder as PlaceViewHolder
        if (editMode) {   // 删除模式
            holder.checkBox.visibility = View.VISIBLE
            holder.deliverButton.visibility = View.GONE

            // 删除模式，去掉名字后面的标志
            holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            holder.nameText.setOnClickListener(NoOpClickListener(1))

            // 删除模式，设定checkBox状态。
            val checkBox = holder.checkBox
            // The listener is cleared before the checked state is restored; otherwise a recycled
            // row's old listener would fire and change selectedIds for a different item.
            checkBox.setOnCheckedChangeListener(null)
            if (selectedIds.contains(item.id)) {
                checkBox.isChecked = true
            } else {
                checkBox.isChecked = false
            }
            checkBox.setOnCheckedChangeListener(CheckChangeListener(this, item, 0))

            // 删除模式，在容器上面添加事件。点击之后即可切换checkbox状态
            holder.itemView.setOnClickListener(ToggleClickListener(holder, 0))
        } else {    // 非删除模式
            holder.checkBox.visibility = View.GONE
            holder.deliverButton.visibility = View.VISIBLE
            val drawable = holder.itemView.context.getDrawable(R.mipmap.icon_his_edit_name)

            // 非删除模式，名字后添加图标，点击可以修改名字。
            holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            // The position is captured at bind time, and NameChangeCallback later uses it to index
            // items.
            holder.nameText.setOnClickListener(RenameClickListener(holder, this, item, position, 0))

            // 非删除模式，在容器上设置点击监听器
            holder.itemView.setOnClickListener(NoOpClickListener(2))
        }
        // 上面分 2 种模式，其中有些用到的控件是相同的设置，所以在下面统一处理
        
        // 设置名字控件
        holder.nameText.text = item.name

        // 下面设置其余的控件
        // 有地址信息时显示地址
        if (item.address.count() > 0) {
            holder.addressText.visibility = View.VISIBLE
            holder.addressText.text = item.address
        } else {
            holder.addressText.visibility = View.GONE
        }

        // 显示坐标
        holder.coordText.visibility = View.VISIBLE
        holder.coordText.text = "${ConfigFilePath.truncate(item.lat)} , ${ConfigFilePath.truncate(item.lng)}"

        // 隐藏距离控件
        holder.distanceText.visibility = View.GONE

        // 隐藏时间控件，仅设置日期文字
        holder.timeText.visibility = View.GONE
        holder.timeText.text = item.date

        // 设置传送按钮
        holder.deliverButton.setImageResource(R.mipmap.icon_his_deliver)
        // Tapping deliver sends this item's coordinates to the view model and then calls
        // deliverClick, through ActionClickListener type 0.
        holder.deliverButton.setOnClickListener(ActionClickListener(0, this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 使用layout_inflater生成对象
        binding = FavPlaceItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return PlaceViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
