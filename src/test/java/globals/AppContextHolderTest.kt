/*
 * Exercises AppContextHolder's network and permission checks and PermissionBuilder's request flow
 * inside Robolectric activities. The active network, granted permissions and the overlay setting
 * are set through Robolectric's shadows. Outcome records each report as one text line, so a whole
 * sequence of callbacks can be compared in one assertion. The system dialog is answered by calling
 * onRequestPermissionsResult directly, and the overlay settings page by receiveResult.
 */
package globals

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import permission.PermissionBuilder
import permission.PermissionCallback

@RunWith(RobolectricTestRunner::class)
class AppContextHolderTest {
    /**
     * Fine comes before coarse; the result arrays and the expected texts below rely on this order.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Records what a permission request reported. */
    private class Outcome : PermissionCallback {
        // Each entry is the kind, the permission list, then the flag, e.g. "denied
        // [android.permission.ACCESS_FINE_LOCATION] true".
        val calls = ArrayList<String>()
        override fun onPermissionGranted(permissions: ArrayList<String>, allGranted: Boolean) {
            calls.add("granted $permissions $allGranted")
        }
        override fun onPermissionDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {
            calls.add("denied $permissions $doNotAskAgain")
        }
    }

    @Test
    fun theNetworkCheckRunsOkOnlineAndFailOffline() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ran = ArrayList<String>()
        // Robolectric starts with an active network, so this first call must run only the ok
        // action; after the network info is cleared, the second call must run only the fail
        // action.
        AppContextHolder.request(activity, { ran.add("ok") }, { ran.add("fail") })
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        AppContextHolder.request(activity, { ran.add("ok") }, { ran.add("fail") })
        assertEquals(listOf("ok", "fail"), ran)
    }

    @Test
    fun permissionChecksNeedEveryPermissionAndTheOverlaySetting() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(location[0])
        // With one of the two granted the answer is false, so the check requires every permission
        // passed, not any one of them.
        assertFalse(AppContextHolder.checkPermissions(activity, *location))
        shadowOf(activity.application).grantPermissions(location[1])
        assertTrue(AppContextHolder.checkPermissions(activity, *location))
        ShadowSettings.setCanDrawOverlays(false)
        // SYSTEM_ALERT_WINDOW is decided by the overlay setting, not by the granted permission
        // list, so only toggling that setting changes the answer.
        assertFalse(AppContextHolder.checkPermissions(activity, Manifest.permission.SYSTEM_ALERT_WINDOW))
        ShadowSettings.setCanDrawOverlays(true)
        assertTrue(AppContextHolder.checkPermissions(activity, Manifest.permission.SYSTEM_ALERT_WINDOW))
    }

    @Test
    fun aRequestReportsTheDeniedAndThenTheGrantedPermissions() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val outcome = Outcome()
        PermissionBuilder(activity).permissions(*location).request(outcome)
        // the user allows coarse only; the system asks no more (no rationale): settings are the way
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(location.toList(), asked.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(location[1])
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        // Denied and granted arrive as two separate calls, denied first; fine carries
        // doNotAskAgain true, and coarse carries allGranted false because fine was refused.
        assertEquals(listOf("denied [${location[0]}] true", "granted [${location[1]}] false"), outcome.calls)

        // all granted: no dialog, reported at once
        shadowOf(activity.application).grantPermissions(location[0])
        val again = Outcome()
        PermissionBuilder(activity).permissions(*location).request(again)
        // With both already granted, the callback fires within request() as a single granted call
        // with allGranted true and both permissions in their order.
        assertEquals(listOf("granted ${location.toList()} true"), again.calls)
    }

    @Test
    fun theOverlayIsGrantedOnItsSettingsPage() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val outcome = Outcome()
        PermissionBuilder(activity).permission(Manifest.permission.SYSTEM_ALERT_WINDOW).request(outcome)
        // The overlay is not asked for through the permission dialog: a settings page is started
        // for a result, with this package as its data.
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.action)
        assertEquals("package:" + activity.packageName, page.intent.dataString)
        // back without allowing it: denied, and not "never ask" (the page can be opened again)
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("denied [${Manifest.permission.SYSTEM_ALERT_WINDOW}] false"), outcome.calls)
    }
}
