/*
 * Handles the result of a location permission request made from LocationPermissionActivity. A
 * denial always shows a toast; when shouldNavigate is set, it also opens the system settings
 * screen built by PermissionUtils. A grant with shouldNavigate returns RESULT_OK and closes the
 * activity.
 */
package app.callbacks

import android.app.Activity
import app.misc.ActivityNavigator
import permission.PermissionCallback
import permission.PermissionUtils
import app.location.mock.SocketClient
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.activity.LocationPermissionActivity
import com.dalnetro.fonesgoapp.R

class LocationPermissionActivityCallback(
    private val activity: LocationPermissionActivity
) : PermissionCallback {

    override fun onPermissionDenied(permissions: ArrayList<String>, shouldNavigate: Boolean) {
        if (shouldNavigate) {
            CommonUtils.showToast(activity, activity.getString(R.string.permission_location_deny))

            val settingsIntent = PermissionUtils.buildSettingsIntent(
                activity, // context
                permissions
            )
            // Request code 1025 goes with SocketClient, which receives the settings
            // result.
            ActivityNavigator.startActivityForResultSafe(
                SocketClient(activity),
                settingsIntent,
                1025
            )
        } else {
            CommonUtils.showToast(activity, activity.getString(R.string.permission_location_fail))
        }
    }

    /**
     * A grant without shouldNavigate does nothing and leaves the activity open.
     */
    override fun onPermissionGranted(permissions: ArrayList<String>, shouldNavigate: Boolean) {
        if (shouldNavigate) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
