/*
 * Builds a paged banner inside a GoBanner. setupBanner fills a PageIndicator with one dot per
 * item, feeds the items to a BannerAdapter, creates a fresh BannerViewPager, and puts the pager
 * and indicator into the banner. The controller listens to the pager, turning each selected
 * virtual position into a real item index, highlighting that dot and forwarding the index to
 * pageListener. interval, duration, autoPlay and loop are read only inside setupBanner, so they
 * must be set before it is called. The adapter and indicator are created once and reused, while
 * the pager is replaced on each call.
 */
package ui.banner

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalnetro.anygoapp.view.banner.GoBanner

class BannerController(val context: Context, val banner: GoBanner) : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    var indicator: Indicator? = null
    var interval = 5000
    /**
     * The scroll duration is applied only when positive, so -1 keeps the pager's default.
     */
    var duration = -1
    var autoPlay = false
    var loop = false
    var adapter: BannerAdapter? = null
    var items: List<BannerItem>? = null
    var viewPager: BannerViewPager? = null
    var pageListener: androidx.viewpager.widget.ViewPager.OnPageChangeListener? = null

    override fun onPageScrollStateChanged(state: Int) {
        this.pageListener?.onPageScrollStateChanged(state)
    }

    override fun onPageSelected(position: Int) {
        val currentAdapter = this.adapter!!
        // With no items, there is nothing to select, and the early return avoids a modulo by zero.
        if (currentAdapter.realCount() == 0) return
        // For example, with 4 items and the pager started at 1073741820, position 1073741821 gives
        // index 1.
        val indexes = position % currentAdapter.realCount()
        this.pageListener?.onPageSelected(indexes)
        this.indicator?.let { currentIndicator ->
            val pageIndicator = currentIndicator as PageIndicator
            // The dots sit in the indicator's first child row, one ImageView per item in item
            // order.
            val group = pageIndicator.getChildAt(0) as ViewGroup
            val count = group.childCount
            for (i in 0 until count) {
                val dot = group.getChildAt(i) as ImageView
                val res = if (i == indexes) pageIndicator.selectedDotRes else pageIndicator.normalDotRes
                dot.setImageResource(res)
                dot.requestLayout()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    fun setupBanner(items: List<BannerItem>, source: Int) {
        this.items = items
        if (this.adapter == null) {
            this.adapter = BannerAdapter(context)
        }
        if (this.indicator == null) {
            this.indicator = PageIndicator(context)
        }
        val pageIndicator = this.indicator as PageIndicator
        val itemCount = items.size
        // Dots from a previous setup are cleared, and with no items the indicator stays empty.
        pageIndicator.removeAllViews()
        if (itemCount > 0) {
            val container = LinearLayout(pageIndicator.context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            val dotParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMargins(
                    pageIndicator.horizontalMargin,
                    pageIndicator.verticalMargin,
                    pageIndicator.horizontalMargin,
                    pageIndicator.verticalMargin
                )
            }

            for (index in 0 until itemCount) {
                ImageView(pageIndicator.context).run {
                    setLayoutParams(dotParams)
                    // The first dot starts selected, matching the pager's starting item.
                    setImageResource(if (index == 0) pageIndicator.selectedDotRes else pageIndicator.normalDotRes)
                    container.addView(this)
                }
            }

            val containerParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            pageIndicator.addView(container, containerParams)
        }

        val currentAdapter = this.adapter!!
        currentAdapter.source = source
        currentAdapter.items = items
        currentAdapter.notifyDataSetChanged()
        // autoPlay and loop are copied into the adapter only at this point.
        currentAdapter.autoPlay = this.autoPlay
        currentAdapter.loop = this.loop

        val viewPager = BannerViewPager(context).apply {
            setIntervalTime(this@BannerController.interval)
            addOnPageChangeListener(this@BannerController)
            setAutoPlay(this@BannerController.autoPlay)
            if (this@BannerController.duration > 0) {
                setScrollDuration(this@BannerController.duration)
            }
        }
        this.viewPager = viewPager
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        viewPager.setAdapter(currentAdapter)
        // This runs only for loop or autoplay with items; otherwise the pager starts at position
        // 0.
        if ((this.loop || this.autoPlay) && currentAdapter.realCount() != 0) {
            // Start near the middle of the virtual range, aligned to the first item.
            val mid = 1073741823 - 1073741823 % currentAdapter.realCount()
            // For example, 1073741823 % 4 is 3, so mid is 1073741820, which maps to index 0.
            viewPager.setCurrentItem(mid, false)
        }

        // The old pager and indicator are removed, so repeated calls do not stack views.
        banner.removeAllViews()
        banner.addView(viewPager, params)
        // The indicator fills the banner above the pager, and its dot row is pinned to the bottom
        // center.
        banner.addView((this.indicator as PageIndicator).get(), params)
    }
}
