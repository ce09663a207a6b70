/*
 * Holds one RecyclerView row built from HisPlaceItemBinding, looking up its child views once so an
 * adapter can fill them on each bind.
 */
package app.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.HisPlaceItemBinding

/**
 * 带收藏按钮的地点 item vh
 */
class PlaceCollectViewHolder(binding: HisPlaceItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val checkBox: CheckBox = binding.itemCheckBox
    val nameText: TextView = binding.itemPlaceTvName
    val coordText: TextView = binding.itemPlaceTvCoor
    val deliverButton: ImageView = binding.itemPlaceBtnDeliver
    /**
     * This is a second CheckBox in the row, separate from checkBox, and taken from
     * itemPlaceBtnCollect.
     */
    val collectCheckBox: CheckBox = binding.itemPlaceBtnCollect
    val timeText: TextView = binding.itemPlaceTvTime

}
