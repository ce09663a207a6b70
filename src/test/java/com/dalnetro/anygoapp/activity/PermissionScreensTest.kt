/*
 * Robolectric checks of the three permission screens: location, overlay and all-files access. Each
 * is expected to finish with RESULT_OK once its permission is held, and otherwise to stay open.
 * The location screen is answered by calling onRequestPermissionsResult directly. The overlay
 * screen is judged on resume after its settings page, and the file screen on the activity result
 * from its page.
 */
package com.dalnetro.anygoapp.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AppOpsManager
import android.app.Application
import android.provider.Settings
import com.dalnetro.fonesgoapp.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The location screen asks for fine and coarse together, and the test answers for both.
     */
    private val both = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

    /** Presses the location button and answers the system dialog: allow or refuse. */
    private fun askLocation(allow: Boolean): LocationPermissionActivity {
        val screen = Robolectric.buildActivity(LocationPermissionActivity::class.java).setup().get()
        assertEquals("FonesGo needs the location permission to change your location.", screen.binding.contentText.text.toString())
        screen.binding.button.performClick()
        // Robolectric records the last request, giving the code and permissions to answer with.
        val request = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(both, request.requestedPermissions)
        // Granting in the shadow before the answer keeps the screen's own permission check in step
        // with the result array.
        if (allow) shadowOf(app).grantPermissions(*both)
        // There is one result per permission: 0 is PERMISSION_GRANTED, -1 is PERMISSION_DENIED.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { if (allow) 0 else -1 })
        return screen
    }

    @Test
    fun locationScreenFinishesWithOkOnceBothPermissionsAreGranted() {
        val screen = askLocation(true)
        assertEquals(RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        // already granted: the screen closes on its own as soon as it shows
        assertTrue(Robolectric.buildActivity(LocationPermissionActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun locationDeniedForEverOpensTheAppSettingsPage() {
        val screen = askLocation(false)
        // With no rationale to show, the refusal reads as permanent. The screen shows a toast,
        // then starts the app's details settings page for a result under request code 1025.
        assertEquals(app.getString(R.string.permission_location_deny), ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + app.packageName, settings.intent.dataString)
        assertEquals(1025, settings.requestCode)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun locationDeniedOnceOnlyShowsAToast() {
        // A rationale is wanted for both, so this refusal counts as a one-time no.
        both.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val screen = askLocation(false)
        assertEquals(app.getString(R.string.permission_location_fail), ShadowToast.getTextOfLatestToast())
        // Drains every started activity until none is left and checks that none of them is the
        // settings page.
        assertFalse(generateSequence { shadowOf(screen).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        assertFalse(screen.isFinishing)
    }

    @Test
    fun overlayScreenOpensTheOverlayPageAndReturnsOkWhenAllowed() {
        val controller = Robolectric.buildActivity(AlertPermissionActivity::class.java).setup()
        val screen = controller.get()
        assertEquals("FonesGo", screen.binding.appName.text.toString())
        // The result starts as cancelled, so leaving early reports no permission.
        assertEquals(RESULT_CANCELED, shadowOf(screen).resultCode)
        screen.binding.locationBtn.performClick()
        val page = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.action)
        assertEquals("package:" + app.packageName, page.dataString)
        // back from the page still without the permission: the screen stays, cancelled
        controller.pause().resume()
        assertFalse(screen.isFinishing)
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        // Once overlays are allowed, the next resume sets OK and finishes.
        assertEquals(RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun fileScreenAsksForAllFilesAccessAndReportsTheAnswer() {
        // a device with shared storage, where all-files access follows the permission (app-op mode default)
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        val screen = Robolectric.buildActivity(FilePermissionActivity::class.java).setup().get()
        screen.binding.locationButton.performClick()
        // The button opens the all-files access page for a result.
        var page = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.intent.action)
        // refused on the page
        shadowOf(screen).receiveResult(page.intent, RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.permission_storage_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(RESULT_CANCELED, shadowOf(screen).resultCode)
        assertFalse(screen.isFinishing)
        // asked again and allowed
        screen.binding.locationButton.performClick()
        page = shadowOf(screen).nextStartedActivityForResult
        shadowOf(app).grantPermissions(MANAGE_EXTERNAL_STORAGE)
        // What counts is the permission, not the page's result code: with the permission now held,
        // even a cancelled result ends in OK.
        shadowOf(screen).receiveResult(page.intent, RESULT_CANCELED, null)
        assertEquals(RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
