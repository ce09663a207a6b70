/*
 * Click handler for the mock-location permission screen: branch 0 closes it, and any other branch
 * opens the system Settings main page on top, leaving this screen open beneath it.
 */
package app.callbacks

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.dalnetro.anygoapp.activity.MockLocationPermissionActivity

internal class MockPermissionClickListener(
    val activity: MockLocationPermissionActivity,
    val branch: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (branch) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
    }
}
