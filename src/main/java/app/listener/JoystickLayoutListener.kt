/*
 * Waits for the joystick layout pass, then shows the input field and gives it focus. The listener
 * removes itself on its first call, so it runs once for each registration.
 */
package app.listener

import android.view.View
import android.view.ViewTreeObserver

import com.dalnetro.anygoapp.service.FloatingWindowService

/**
 * 摇杆布局完成后显示输入框并获取焦点
 */
class JoystickLayoutListener(private val service: FloatingWindowService) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        service.joystickBinding.inputField.apply {
            visibility = View.VISIBLE

            requestFocus()
            service.joystickBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this@JoystickLayoutListener)
        }
    }
}
