/*
 * Shows a non-cancelable dialog that pages through four image-and-caption slides in an
 * auto-playing, looping banner. The constructor inflates the layout and checks each required child
 * before the dialog is shown, so the binding exists before onCreate. onCreate then installs the
 * root, makes the window full width and as tall as its content, wires the quit image and fills the
 * banner. The back key goes to ActivityNavigator instead of closing the dialog.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ui.banner.PageIndicator
import app.callbacks.DialogClickListener
import app.misc.ActivityNavigator
import app.ui.binding.BannerCardBinding
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.Intro2BannerMo
import com.dalnetro.anygoapp.view.banner.GoBanner
import com.dalnetro.fonesgoapp.R
import java.util.ArrayList

class Intro2Dialog(context: MainActivity) : Dialog(context) {

    /**
     * Assigned once in init, so onCreate can rely on every view in it being present.
     */
    val binding: BannerCardBinding

    init {
        // Inflated without a parent, so nothing is attached to a window until setContentView runs
        // in onCreate.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_intro2, null, false)
        // Each lookup fails fast: a missing id throws a NullPointerException that names the
        // resource, so a broken layout shows up at construction rather than later in onCreate.
        val banner = ViewBindings.findChildViewById<GoBanner>(view, R.id.dialog_intro2_banner)
            ?: throw missingView(view, R.id.dialog_intro2_banner)
        val btnLeft = ViewBindings.findChildViewById<Button>(view, R.id.dialog_intro2_btn_left)
            ?: throw missingView(view, R.id.dialog_intro2_btn_left)
        val btnRight = ViewBindings.findChildViewById<Button>(view, R.id.dialog_intro2_btn_right)
            ?: throw missingView(view, R.id.dialog_intro2_btn_right)
        val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.dialog_intro2_cardview)
            ?: throw missingView(view, R.id.dialog_intro2_cardview)
        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.dialog_intro2_layout)
            ?: throw missingView(view, R.id.dialog_intro2_layout)
        val quit = ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_intro2_quit)
            ?: throw missingView(view, R.id.dialog_intro2_quit)
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_intro2_title)
            ?: throw missingView(view, R.id.dialog_intro2_title)
        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        binding = BannerCardBinding(
            view as ConstraintLayout, banner, btnLeft, btnRight, cardView, contentLayout, quit, title
        )
    }

    companion object {
        const val DEFAULT = 0

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Touches outside the dialog do not dismiss it, and the back key is handled separately in
        // onKeyDown.
        setCancelable(false)
        // A transparent window background lets the card's own shape show instead of the default
        // dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The attributes are read, changed and written back, because the window applies the new
        // size only when the attributes are assigned again.
        val attributes = window!!.attributes
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
        binding.imageView.setOnClickListener(DialogClickListener(7, this))
        // The slides appear in list order. Each pairs a mipmap image with a caption that is
        // resolved from the string resources at this point.
        val list = ArrayList<Intro2BannerMo>()
        list.add(Intro2BannerMo(R.mipmap.icon_pay_pic1, context.getString(R.string.txt_change_gps_location_to_anywhere_in_seconds)))
        list.add(Intro2BannerMo(R.mipmap.icon_pay_pic2, context.getString(R.string.txt_simulate_gps_movement_naturally_without_walking)))
        list.add(Intro2BannerMo(R.mipmap.icon_pay_pic3, context.getString(R.string.txt_simulate_gps_movement_with_joystick)))
        list.add(Intro2BannerMo(R.mipmap.icon_pay_pic4, context.getString(R.string.txt_change_location_for_lbs_apps)))

        (binding.banner as GoBanner).apply {
            // Separate drawables are used for the normal dots and the selected dot.
            val pageIndicator = PageIndicator(this@Intro2Dialog.context)
            pageIndicator.normalDotRes = R.drawable.shape_point_intro2_normal
            pageIndicator.selectedDotRes = R.drawable.shape_point_intro2_select
            setHiIndicator(pageIndicator)
            // 是否自动循环轮播
            setAutoPlay(true)
            // 是否无限轮播
            setLoop(true)
            // 切换时间
            setScrollDuration(1000)
            // 间隔时间
            setIntervalTime(2000)
            // The list and the per-page layout are passed in before the bind adapter is set. The
            // adapter then fills the iv_img and banner_desp views of each page.
            delegate.setupBanner(list, R.layout.layout_banner_intro2)
            // The item arrives untyped and is cast to Intro2BannerMo. The smart cast lets the next
            // call read intro without casting again.
            setBindAdapter { hiViewHolder, pointIntro2Item, position ->
                hiViewHolder.setImageResource(
                    R.id.iv_img, (pointIntro2Item as Intro2BannerMo).imagePath
                )
                hiViewHolder.setText(R.id.banner_desp, pointIntro2Item.intro)
            }

        }

    }


    /**
     * Back is consumed by returning true and handed to ActivityNavigator, so it never dismisses
     * the dialog. All other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            return true
        }
        return super.onKeyDown(keyCode, event)

    }


}

/**
 * Builds the exception for an absent view, using the full resource name in the message. It is
 * private to this file, so the copy of the same name in another file does not clash with it.
 */
private fun missingView(view: View, id: Int) =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
