/*
 * Handles touches on a view according to type. Types 0 and 1 treat the view as a TextView inside a
 * FloatingWindowService and hide one of its input fields when the press lands near the right edge.
 * Any other type treats the context as MainActivity and hides its walk panels. Each branch casts
 * the context without a check, so the context passed in must match the type.
 */
package app.listener

import android.annotation.SuppressLint
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.service.FloatingWindowService
import com.dalnetro.anygoapp.utils.MiscUtils

/**
 * 清除touch监听
 */
class ClearTouchListener(
    private val context: ContextWrapper,
    private val type: Int
) :
    View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Types 0 and 1 return true, so the touch is consumed. The else branch returns false, so
        // the view's own touch handling still runs.
        return when (type) {
            0 -> {
                context as FloatingWindowService
                (v as TextView).let { tv ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Only a press inside a strip at the right edge hides the input field. Its
                        // width comes from g(50f), measured back from the view's own width, since
                        // event.x is local to the view.
                        if (event.x >= (tv.width - MiscUtils.dpToPx(50f)) && event.x <= tv.width) {
                            context.joystickBinding.inputField.visibility = View.GONE
                        }
                    }
                }
                true
            }

            1 -> {
                // This works like type 0, but the field it hides belongs to floatWindowBinding
                // instead of joystickBinding.
                context as FloatingWindowService
                (v as TextView).let { tv ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (event.x >= (tv.width - MiscUtils.dpToPx(50f)) && event.x <= tv.width) {
                            context.floatWindowBinding.inputField.visibility = View.GONE
                        }
                    }
                }
                true
            }

            else -> {
                context as MainActivity
                context.hideWalkPanels()
                false
            }
        }

    }
}
