/*
 * Builds a title bar by inflating R.layout.view_title into this ConstraintLayout and wrapping its
 * back icon and title text in a StatusBinding. The init block throws NullPointerException if
 * either child is missing, and it wires the back icon only when the context is an Activity.
 * setTitle later replaces the title text.
 */
package com.dalnetro.anygoapp.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.ui.binding.StatusBinding

import app.callbacks.DialogClickListener

import com.dalnetro.fonesgoapp.R


class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    private val viewBinding: StatusBinding

    init {
        // With attachToRoot false, inflate returns the layout's own root, which is then added as a
        // child; that root is cast to ConstraintLayout below, so the layout must have one at its
        // top.
        val view = LayoutInflater.from(context).inflate(R.layout.view_title, this, false)
        this.addView(view)
        val backView = ViewBindings.findChildViewById<ImageView>(view, R.id.title_iv_back)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.title_iv_back)
            )
        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.title_tx_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.title_tx_title)
            )
        viewBinding = StatusBinding(view as ConstraintLayout, backView, titleView)
        if (context is Activity) {
            // With any other context the back icon gets no listener.
            backView.setOnClickListener(DialogClickListener(1, context))
        }
        // Index 0 is the first entry of R.styleable.TitleView. A missing attribute gives
        // null, which clears the text. The array is recycled after reading.
        context.obtainStyledAttributes(attrs, R.styleable.TitleView).let {
            viewBinding.textView.text = it.getString(0)
            it.recycle()
        }
    }

    fun setTitle(title: String) {
        viewBinding.textView.text = title
    }

}
