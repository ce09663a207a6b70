/*
 * Relays events from the floating window service, which holds this object as its state listener,
 * to MainActivity. Offset updates are posted as message 29 to the activity's main handler.
 * Joystick state changes become MapMsg events that are sent to the main WebView through the JS
 * interface.
 */
package app.callbacks

import android.os.Message
import android.view.View

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.Direction
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.bean.Offset

import app.listener.JoystickState

class MainServiceCallback(val activity: MainActivity) {

    fun dispatchOffsetUpdate(offset: Float) {
        // Going through the handler runs the update on the handler's thread rather than the
        // caller's, and Message.obtain reuses a pooled message.
        activity.mMainHandler.sendMessage(Message.obtain().apply {
            what = 29
            obj = Direction(
                "operations.direction.update",
                Offset(offset)
            )
        })
    }


    fun handleJoystickState(curState: JoystickState) {
        when (curState) {
            // OPEN hides the right-hand buttons and CLOSE makes the joystick layout visible before
            // the page is notified. GO and PAUSE only notify the page.
            JoystickState.OPEN -> {
                activity.hideRightButtons()
                activity.mJsInterface.send(activity.binding.mainWebView, MapMsg("operations.joystick.open", Unit))
            }
            JoystickState.CLOSE -> {
                activity.binding.joystickLayout.visibility = View.VISIBLE
                activity.mJsInterface.send(activity.binding.mainWebView, MapMsg("operations.joystick.close", Unit))
            }
            JoystickState.GO -> activity.mJsInterface.send(activity.binding.mainWebView, MapMsg("operations.joystick.go", Unit))
            JoystickState.PAUSE -> activity.mJsInterface.send(activity.binding.mainWebView, MapMsg("operations.joystick.pause", Unit))
        }
    }
}
