package app.callbacks

import android.Manifest
import android.view.View
import permission.PermissionBuilder
import com.dalnetro.anygoapp.activity.LocationPermissionActivity

internal class LocationPermissionClickListener(
    val activity: LocationPermissionActivity,
    val branch: Int
) : View.OnClickListener {
    /**
     * Branch 0 closes this screen. Any other branch asks for fine and coarse location together,
     * and LocationPermissionActivityCallback receives the outcome.
     */
    override fun onClick(v: View?) {
        when (branch) {
            0 -> {
                activity.finish()
            }
            else -> {
                val builder = PermissionBuilder(activity).apply {
                    permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                builder.request(LocationPermissionActivityCallback(activity))
            }
        }
    }
}
