/*
 * Wraps a banner controller in a FrameLayout so it can sit in layouts. The setters copy indicator,
 * play, loop and timing values straight into the controller's fields, while setBindAdapter and
 * setCurrentItem reach into the adapter and pager that the controller must already have built.
 */
package com.dalnetro.anygoapp.view.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ui.banner.BannerController
import ui.banner.ItemBinder
import ui.banner.Indicator

/**
 * A page carousel; its settings go to the controller, which builds the pager on setupBanner.
 */
class GoBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val delegate = BannerController(context, this)

    fun setHiIndicator(indicator: Indicator) {
        delegate.indicator = indicator
    }

    fun setAutoPlay(autoPlay: Boolean) {
        delegate.autoPlay = autoPlay
    }

    fun setLoop(loop: Boolean) {
        delegate.loop = loop
    }

    fun setScrollDuration(duration: Int) {
        delegate.duration = duration
    }

    fun setIntervalTime(interval: Int) {
        delegate.interval = interval
    }

    fun setBindAdapter(binder: ItemBinder) {
        // Throws when the controller has no adapter yet, so call this only after the banner is set
        // up.
        delegate.adapter!!.binder = binder
    }

    fun setCurrentItem(item: Int) {
        delegate.viewPager!!.currentItem = item
    }
}
