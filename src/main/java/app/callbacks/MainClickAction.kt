/*
 * Runs one of three MainActivity actions chosen by branch: 0 toggles the walk between paused and
 * resumed, 1 opens the location permission screen, and any other value calls
 * AppContextHolder.request with two MainLambda callbacks numbered 16 and 18.
 */
package app.callbacks

import globals.AppContextHolder
import app.misc.ActivityNavigator
import com.dalnetro.anygoapp.activity.LocationPermissionActivity
import com.dalnetro.anygoapp.activity.MainActivity

internal class MainClickAction(
    val activity: MainActivity,
    val branch: Int,
) : () -> Unit {
    private fun runAction() {
        when (branch) {
            0 -> {
                // floatRunning is flipped together with the call, so true means the walk was last
                // paused.
                if (!activity.floatRunning) {
                    activity.floatRunning = true
                    activity.pauseWalk()
                } else {
                    activity.floatRunning = false
                    activity.resumeWalk()
                }
            }
            1 -> {
                ActivityNavigator.openActivity(activity, LocationPermissionActivity::class.java)
            }
            else -> {
                AppContextHolder.request(
                    activity,
                    MainLambda(activity, 16),
                    MainLambda(activity, 18)
                )
            }
        }
    }

    override fun invoke() = runAction()
}
