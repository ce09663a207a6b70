/*
 * Shows a bottom card for a walking route, with seven children checked at construction and kept in
 * a public BannerCardBinding. setWalkInfo writes the title, a duration built from a seconds string
 * and a distance built from a meters string; the favorite button's selected state and the start
 * image are set by their own methods. Touches on the card are consumed so they do not reach views
 * behind it, and show() makes it visible.
 */
package com.dalnetro.anygoapp.view.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.ui.binding.BannerCardBinding
import com.dalnetro.fonesgoapp.R

/**
 * 最下方的Dialog Layout
 */
class BottomWalkLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: BannerCardBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_walk, this, false)
        addView(view)

        // A missing child throws NullPointerException with its resource name, so a broken layout
        // fails at construction.
        val btnFavorite: Button = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_favorite)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_favorite)
            )
        val btnQuit: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_quit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_quit)
            )
        val imStart: ImageView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_im_start)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_im_start)
            )
        val txDistance: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_distance)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_distance)
            )
        val txGo: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_go)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_go)
            )
        val txTime: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_time)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_time)
            )
        val txTitle: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_title)
            )

        binding = BannerCardBinding(
            view as ConstraintLayout, btnFavorite, btnQuit, imStart, txDistance, txGo, txTime, txTitle
        )
        setOnTouchListener { _, _ -> true }
    }

    /**
     * 設置走路資訊
     */
    fun setWalkInfo(title: String, time: String, distance: String) {
        binding.titleView.text = title

        // An empty time hides the duration view and leaves its old text unchanged; any other value
        // must parse as a number.
        val shouldVisible = time.isNotEmpty()
        binding.descText.apply {
            isVisible = shouldVisible

            if (shouldVisible) {
                // 秒數
                val secondInt = time.toDouble().toLong()
                val DAY = (86400L)
                val HOUR = (3600L)
                val MIN = (60L)

                // 3725 splits into 0 days, 1 hour, 2 minutes and 5 seconds; zero day, hour and
                // minute parts are dropped, giving "1h 2min 5s ".
                val day = secondInt / DAY
                var dif = (secondInt % DAY)
                val hour = dif / HOUR
                dif %= HOUR

                val min = dif / MIN
                val second = dif % MIN

                var content = ""
                if (day > 0) {
                    content += "${day}D "
                }
                if (hour > 0) {
                    content += "${hour}h "
                }
                if (min > 0) {
                    content += "${min}min "
                }
                // Seconds are always appended, even when zero, so 3600 shows as "1h 0s "; every
                // part ends in a space, including the last.
                content += "${second}s "

                text = content
            }
        }

        // 公尺
        binding.checkView.apply {
            // distance has no empty check and must parse as a number; it is truncated to whole
            // meters before formatting.
            val distanceInt = distance.toDouble().toLong()
            // Below 1000 it prints meters, otherwise kilometers as a plain double: 999.7 gives
            // "999m", 1500 gives "1.5km" and 2000 gives "2.0km".
            text = if (distanceInt < 1000) "${distanceInt}m" else "${distanceInt.toDouble() / 1000}km"
        }
    }

    /**
     * 顯示Dialog
     */
    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * 設置收藏按鈕的選擇狀態
     */
    fun setFavBtnSelected(isSelected: Boolean) {
        // Only the button's selected flag changes here; its look follows whatever selected-state
        // styling the layout gives it.
        binding.button.isSelected = isSelected
    }

    /**
     * 設置Start Button的圖片
     */
    fun setStartButtonImage(@DrawableRes sourceId: Int) {
        binding.imageView.setImageResource(sourceId)
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
