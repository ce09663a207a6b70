/*
 * Reports the result of a location permission request on the main screen. A denial shows a toast
 * and runs the fallback callback, while a full grant starts the map with location.
 */
package app.callbacks

import permission.PermissionCallback
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.fonesgoapp.R

class LocationPermissionCallback(
    private val activity: MainActivity,
    private val callback: () -> Any?
) : PermissionCallback {
    override fun onPermissionDenied(permissions: ArrayList<String>, permanentlyDenied: Boolean) {
        // Permanent and ordinary denial differ only in the toast text; both still run callback.
        if (permanentlyDenied) {
            CommonUtils.showToast(
                activity, activity.getString(R.string.permission_location_deny)
            )
            callback.invoke()
        } else {

            CommonUtils.showToast(
                activity, activity.getString(R.string.permission_location_fail)
            )
            callback.invoke()
        }
    }

    override fun onPermissionGranted(permissions: ArrayList<String>, allGranted: Boolean) {
        // A partial grant does nothing: the map does not start and callback does not run.
        if (allGranted) {
            activity.initMapWithLocation()
        }
    }
}
