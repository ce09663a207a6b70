/*
 * Shows a bottom reminder card whose message is built once at construction: a cool-time text
 * followed by a suffix that is underlined and given the primary color through ColoredLinkSpan. The
 * quit image hides the card with GONE and show() brings it back; no setter changes the text later.
 */
package com.dalnetro.anygoapp.view.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ModeContainerBinding
import com.dalnetro.fonesgoapp.R
import app.dialog.ColoredLinkSpan

/**
 * 最下方的Dialog Layout
 */
class BottomRemindLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_remind, this, false)
        addView(view)

        // Each required child is looked up, and a missing one throws with its resource name, so a
        // broken layout fails while the card is being created.
        val btnQuestion: ImageView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_ques)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_ques)
            )
        val btnQuit: ImageView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_quit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_quit)
            )
        val imRemind: ImageView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_im_remind)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_im_remind)
            )
        val txMsg: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_msg)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_msg)
            )

        ModeContainerBinding(view as ConstraintLayout, btnQuestion, btnQuit, imRemind, txMsg, 1)

        val strFind = context.getString(R.string.arrived_suffix)
        //Underline
        val str = context.getString(R.string.remind_cool_time) + strFind
        val ss = SpannableString(str)
        // The styled range runs from the suffix to the end of the string; a 10-character cool-time
        // text with a 4-character suffix gives 10 to 14, though indexOf finds the first match, so
        // the range starts earlier if the cool-time text itself contains the suffix.
        val startIndex = str.indexOf(strFind)
        val endIndex = str.length

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking on the
        // span.
        ss.setSpan(
            UnderlineSpan(),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val accentColor = context.getColor(R.color.colorPrimary)
        val clickableSpan = ColoredLinkSpan(context, accentColor)
        ss.setSpan(
            clickableSpan,
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Click Listener
        txMsg.apply {
            // LinkMovementMethod is what lets a TextView pass taps to clickable spans; the
            // transparent highlight color hides the tinted background it would otherwise draw
            // behind a pressed span.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = context.getColor(R.color.color_transparent)
            text = ss
        }

        btnQuit.setOnClickListener {
            visibility = View.GONE
        }

        // Returning true consumes touches on the card so they do not fall through to views behind
        // it.
        setOnTouchListener { _, _ -> true }
    }

    /**
     * 顯示Dialog
     */
    fun show() {
        visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
