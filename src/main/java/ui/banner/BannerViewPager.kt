/*
 * Pages forward on a timer by posting one self-rescheduling runnable on the view's own handler.
 * start() clears any pending step before it posts, so at most one step is queued. Touches,
 * attaching and detaching pause or restart that chain. setScrollDuration swaps ViewPager's private
 * scroller by reflection, so every page scroll takes the given duration.
 */
package ui.banner

import android.content.Context
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A pager that turns to the next page every intervalTime ms while autoPlay is on (paused while
 * touched or detached), with an optional fixed scroll duration.
 */
class BannerViewPager(context: Context) : ViewPager(context) {
    private var intervalTime = 0
    private var autoPlay = false
    /**
     * Each run moves one page on and posts itself again, so paging goes on until
     * removeCallbacks(next); with the default interval of 0 the repost has no delay.
     */
    private val next = object : Runnable {
        override fun run() {
            currentItem += 1
            postDelayed(this, intervalTime.toLong())
        }
    }

    /**
     * The running chain is not restarted, so the new interval applies from the next step it posts.
     */
    fun setIntervalTime(intervalTime: Int) {
        this.intervalTime = intervalTime
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        // When detached, onAttachedToWindow starts the chain later; turning autoPlay off still
        // goes through start(), which drops the pending step.
        if (isAttachedToWindow) start()
    }

    fun setScrollDuration(duration: Int) {
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        // The Scroller ignores the duration d passed by ViewPager and uses duration;
        // getDeclaredField throws NoSuchFieldException if the field name is absent.
        field.set(this, object : Scroller(context, DecelerateInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, d: Int) =
                super.startScroll(startX, startY, dx, dy, duration)
        })
    }

    private fun start() {
        // Removing first keeps repeated start() calls from stacking steps that would page faster.
        removeCallbacks(next)
        if (autoPlay) postDelayed(next, intervalTime.toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A press pauses paging; release or cancel restarts it with a full interval.
            MotionEvent.ACTION_DOWN -> removeCallbacks(next)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> start()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        // Stopping before super keeps any step from running after the view is detached.
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
