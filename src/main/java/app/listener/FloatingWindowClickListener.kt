/*
 * Handles clicks in the floating windows according to the type given at construction. Types 0 and
 * 3 bring MainActivity forward. Type 1 toggles the joystick between GO and PAUSE and reports the
 * new state to service.stateListener. Type 2 shows the game switch dialog or closes the floating
 * window. Type 4 pauses or resumes walking, and any other type sends a walk cancel message. The
 * listener keeps no state of its own; it reads and writes state on the service and its activity.
 */
package app.listener

import android.content.Intent
import android.os.Build
import android.view.View

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.service.FloatingWindowService
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.view.JoyStickView

/**
 * 悬浮窗点击监听
 */
class FloatingWindowClickListener(
    private val service: FloatingWindowService,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val intent = Intent(service, MainActivity::class.java)
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK. Here
                // the flag is added only on API 28 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                service.startActivity(intent)
            }

            1 -> {
                when (service.windowState) {
                    // OPEN and PAUSE both go to GO with pauseState 2, and GO goes to PAUSE
                    // with pauseState 1; invalidate() redraws the joystick for the new state.
                    JoystickState.OPEN, JoystickState.PAUSE -> {
                        service.windowState = JoystickState.GO
                        service.joystickBinding.joystick.apply {
                            this as JoyStickView
                            pauseState = 2
                            invalidate()
                        }
                    }

                    JoystickState.GO -> {
                        service.windowState = JoystickState.PAUSE
                        service.joystickBinding.joystick.apply {
                            this as JoyStickView
                            pauseState = 1
                            invalidate()
                        }
                    }

                    else -> {}
                }
                // This runs after the switch for every windowState, including states that fell
                // into the empty else branch. If stateListener is null, nothing is reported.
                service.stateListener?.handleJoystickState(service.windowState)
            }

            2 -> {
                // 主界面可见时弹出切换弹窗，否则关闭悬浮窗
                service.stateListener?.apply {
                    // isShown is true only when the root and all its ancestors are visible and
                    // attached to a window.
                    if (activity.binding.root.isShown) {
                        activity.gameSwitchDialog.apply {
                            if (!isShowing) {
                                show()
                            }
                        }
                    } else {
                        activity.floatingWindowService?.close()
                    }
                }
            }

            3 -> {
                // Same as type 0, but anyGoToGameCount is raised first.
                MainActivity.anyGoToGameCount++
                val intent = Intent(service, MainActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                service.startActivity(intent)
            }

            4 -> {
                Analytics.logEvent("ToastView", "Tv_Pause", "")
                service.walkingCallback.activity.apply {
                    // floatRunning is set to the opposite of service.dragging. If it is true the
                    // walk pauses; if false it resumes. floatRunning is updated even when
                    // serviceBound is false.
                    floatRunning = !service.dragging
                    if (serviceBound) {
                        if (floatRunning) {
                            pauseWalk()
                        } else {
                            MainActivity.resumeWalk(this)
                        }
                    }
                }
            }

            else -> {
                MainActivity.sendWalkCancelMessage(service.walkingCallback.activity)
            }
        }
    }


}
