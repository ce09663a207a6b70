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

    /**
     * Holds the item's view references, taken once from the binding, so binding an item does not
     * look them up again.
     */
    val checkBox: CheckBox = binding.mCheckBox
    val nameText: TextView = binding.sortText
    val addressText: TextView = binding.addressText
    val coordText: TextView = binding.coorText
    val distanceText: TextView = binding.distanceText
    val deliverButton: ImageView = binding.favImage
    val timeText: TextView = binding.timeText

}
