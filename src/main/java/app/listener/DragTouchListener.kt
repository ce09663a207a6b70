/*
 * Drags a floating window by changing its WindowManager.LayoutParams in place as the finger moves.
 * ACTION_DOWN records the window's x and y and the raw screen point of the press. Each ACTION_MOVE
 * sets the window to that start position plus the finger's offset, then applies the params with
 * updateViewLayout. moveType 0 moves floatWindowBinding.floatView with the x offset inverted; any
 * other value moves joystickBinding.floatView with the y offset inverted.
 */
package app.listener

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.dalnetro.anygoapp.service.FloatingWindowService
import com.dalnetro.anygoapp.utils.Analytics

/**
 * 类功能描述：滑动监听器
 */
class DragTouchListener(
    private val params: WindowManager.LayoutParams,
    private val service: FloatingWindowService,
    private val moveType: Int
) : View.OnTouchListener {
    //初始x坐标
    private var startX = 0
    /**
     * These fields, with startX, are set only on ACTION_DOWN. A MOVE that arrives before any DOWN
     * uses their zero defaults.
     */
    private var startY = 0
    private var downRawX = 0.0f
    private var downRawY = 0.0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (moveType) {
            0 -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        Analytics.logEvent("ToastView", "Tv_Move", "")
                        v.isPressed = true
                        startX = params.x
                        startY = params.y
                        //手指按下的x坐标
                        downRawX = event.rawX
                        downRawY = event.rawY
                    }

                    MotionEvent.ACTION_UP -> {
                        v.performClick()
                        v.isPressed = false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Each offset is measured from the press point, not from the previous
                        // move, so rounding errors do not add up. For example, with a press at
                        // rawX 300 and startX 100, a move to rawX 340 gives deltaX 40, and
                        // params.x becomes 60.
                        val deltaX = (event.rawX - downRawX).toInt()
                        val deltaY = (event.rawY - downRawY).toInt()
                        // 更新窗口位置 - 注意X轴与视觉方向相反
                        params.x = startX - deltaX
                        params.y = startY + deltaY
                        val windowManager = service.mWindowManager
                        windowManager.updateViewLayout(service.floatWindowBinding.floatView, params)
                    }

                    else -> return false
                }
            }

            else -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.isPressed = true
                        startX = params.x
                        startY = params.y
                        //手指按下的x坐标
                        downRawX = event.rawX
                        downRawY = event.rawY
                    }

                    MotionEvent.ACTION_UP -> {
                        v.performClick()
                        v.isPressed = false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = (event.rawX - downRawX).toInt()
                        val deltaY = (event.rawY - downRawY).toInt()
                        // 更新窗口位置 - 注意Y轴与视觉方向相反
                        params.x = startX + deltaX
                        // For example, with startY 200, moving the finger 30 px down makes
                        // params.y 170.
                        params.y = startY - deltaY
                        val windowManager = service.mWindowManager
                        //会根据当前绑定的view及其布局参数来更新此 view
                        windowManager.updateViewLayout(service.joystickBinding.floatView, params)
                    }

                    else -> return false
                }
            }
        }
        return true
    }
}
