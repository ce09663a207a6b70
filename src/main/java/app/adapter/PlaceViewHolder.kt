/*
 * Holds one RecyclerView row built from FavPlaceItemBinding, looking up its child views once so an
 * adapter's bind step can set them without finding them again.
 */
package app.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.FavPlaceItemBinding

/**
 * 地点 item vh
 */
class PlaceViewHolder(binding: FavPlaceItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val checkBox: CheckBox = binding.itemCheckBox
    val nameText: TextView = binding.itemPlaceTvName
    val addressText: TextView = binding.itemPlaceTvAddress
    val coordText: TextView = binding.itemPlaceTvCoor
    /**
     * Only this holder has distance and address text; PlaceCollectViewHolder has neither.
     */
    val distanceText: TextView = binding.itemPlaceTvDistance
    val deliverButton: ImageView = binding.itemPlaceBtnDeliver
    val timeText: TextView = binding.itemPlaceTvTime

}
