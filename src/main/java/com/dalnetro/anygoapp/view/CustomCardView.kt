package com.dalnetro.anygoapp.view

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.dalnetro.anygoapp.utils.MiscUtils
class CustomCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {    // 可光放在右下角拉动改变大小的范围
    private val cornerThreshold = MiscUtils.dpToPx(20f)

    private var isDragging = false
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private var startWidth = 0
    private var startHeight = 0

    // 限制大小
    private val minWidth = MiscUtils.dpToPx(250f)
    private val minHeight = MiscUtils.dpToPx(150f)

    // 设定最大大小：屏幕宽度减去边距，屏幕高度的一半
    private val maxWidth = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let {
        val point = Point()
        it.defaultDisplay.getSize(point)
        point.x
    } ?: 0) - MiscUtils.dpToPx(40f)
    private val maxHeight = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let {
        val point = Point()
        it.defaultDisplay.getSize(point)
        point.y
    } ?: 0) / 2

    private val visibleRect = Rect()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val touchX: Float = ev.x
        val touchY: Float = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start size and touch point are captured on every DOWN, so MOVE deltas
                // measure the whole drag from its start.
                startWidth = width
                startHeight = height
                touchDownX = touchX
                touchDownY = touchY
                getGlobalVisibleRect(visibleRect)
                // This always returns false. Later MOVE events pass through here only while a
                // child keeps the gesture, and those events drive the resize. The touch is local
                // to the card, so the corner is measured from its own width and height.
                if (touchX > width - cornerThreshold && touchY > height - cornerThreshold) {
                    isDragging = true
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    // The deltas are taken from the DOWN point, not the previous MOVE, so the new
                    // size is the start size plus the total drag.
                    val deltaX = touchX - touchDownX
                    val deltaY = touchY - touchDownY
                    // 更新边界矩形，修正右侧边缘的触摸位置
                    visibleRect.right = (visibleRect.right + deltaX).toInt()
                    visibleRect.bottom = (visibleRect.bottom + deltaY).toInt()
                    var w = (startWidth + deltaX).toInt()
                    var h = (startHeight + deltaY).toInt()
                    // The minimum is applied before the maximum. When the screen-based maximum is
                    // below the minimum, the maximum wins.
                    if (w < minWidth) {
                        w = minWidth
                    }
                    if (h < minHeight) {
                        h = minHeight
                    }
                    if (w > maxWidth) {
                        w = maxWidth
                    }
                    if (h > maxHeight) {
                        h = maxHeight
                    }
                    // Assigning new FrameLayout params requests a layout, so the card resizes
                    // during the drag. Any earlier margins or gravity are replaced.
                    layoutParams = FrameLayout.LayoutParams(w, h)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // This runs a final layout pass and clears the flag, so the next DOWN is
                    // checked again, also when a parent takes the gesture over.
                    requestLayout()
                    isDragging = false
                }
            }
        }
        return false
    }

}
