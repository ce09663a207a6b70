/*
 * Invoked as a function to handle the overlay permission result: type 0 sets RESULT_OK and closes
 * the activity, while any other type only sets RESULT_CANCELED and leaves the activity open.
 */
package app.callbacks

import android.app.Activity

import com.dalnetro.anygoapp.activity.AlertPermissionActivity

/**
 * AlertPermissionActivity中权限请求结果的回调。
 */
class AlertResultAction(private val activity: AlertPermissionActivity, private val type: Int) :
    () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> activity.setResult(Activity.RESULT_CANCELED)
        }
    }
}
