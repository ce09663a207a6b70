/*
 * Resizes a floating window when a handle is dragged. The horizontal distance moved since the
 * press is added to the window's width at press time. The result is used for both width and
 * height, so the window stays square. Each move writes params and calls updateViewLayout on the
 * bound root view.
 */
package app.listener

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.viewbinding.ViewBinding

import app.ui.binding.WindowBinding

import com.dalnetro.anygoapp.service.FloatingWindowService

/**
 * 类功能描述：拖动缩放悬浮窗
 */
class ResizeTouchListener(
    private val service: FloatingWindowService, touchBinding: WindowBinding,
    private val params: WindowManager.LayoutParams
) : View.OnTouchListener {

    private val binding: ViewBinding

    private var startWidth = 0

    private var downX = 0f // 按下时的X坐标

    /**
     * Side lengths are clamped between the service's windowSize and three quarters of the screen
     * width, e.g. 1080 px wide gives 810.
     */
    val minSize = service.windowSize

    // 最大为屏幕宽度的3/4
    val maxSize = ((service.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let { windowManager ->
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        point.x
    } ?: 0) * 3 / 4

    init {
        binding = touchBinding
    }

    override fun onTouch(button: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                button.isPressed = true
                startWidth = binding.root.width
                downX = event.rawX

                true
            }

            MotionEvent.ACTION_MOVE -> {
                // 计算宽度变化量
                val widthDelta = (event.rawX - downX).toInt()

                // 更新宽和高
                var width = startWidth + widthDelta
                if (width < minSize) {
                    width = minSize
                }
                // The max check runs after the min check, so if maxSize is below minSize, the
                // result is maxSize. This happens, for example, when getSystemService returns
                // null, which makes maxSize 0.
                if (width > maxSize) {
                    width = maxSize
                }
                // For example, with startWidth 400 and the finger moving 150 px right, width
                // becomes 550. With maxSize 810, both sides become 550.
                params.height = width
                params.width = width

                service.mWindowManager.updateViewLayout(binding.root, params)

                true
            }

            MotionEvent.ACTION_UP -> {
                button.isPressed = false
                true
            }

            else -> false
        }
    }
}
