/*
 * Tests the floating overlays that a service adds on top of other apps, driven from the main
 * screen. setUp starts the service, routes the activity's bind to that same instance, allows
 * overlays and builds MainActivity, so the activity and the service talk in-process. Actions flow
 * both ways. Overlay buttons send operations to the page in the web view, checked through the last
 * evaluated JavaScript. Page messages posted through the JS interface change the overlays, checked
 * through the window manager's views.
 */
package com.dalnetro.anygoapp.service

import android.Manifest
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.view.JoyStickView
import com.dalnetro.fonesgoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingWindowTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: FloatingWindowService
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        service = Robolectric.buildService(FloatingWindowService::class.java).create().startCommand(0, 1).get()
        // Binding to this component returns the started service's own binder, so the activity
        // controls this instance rather than a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FloatingWindowService::class.java), service.onBind(Intent())
        )
        ShadowSettings.setCanDrawOverlays(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
    }

    @After
    fun tearDown() {
        // Stops the socket thread the activity started so it does not outlive the test.
        activity.mJmqSocket.thread?.interrupt()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    /**
     * Only the latest script is kept, so each check must follow the action it tests.
     */
    private fun sent() = shadowOf(activity.binding.mainWebView).lastEvaluatedJavascript
    private fun overlays() = (shadowOf(service.mWindowManager) as ShadowWindowManagerImpl).views
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        idle()
    }

    @Test
    fun joystickOverlayOpensSteersGoesPausesAndCloses() {
        activity.showJoystick()
        idle()
        val panel = service.joystickBinding
        assertTrue(panel.root in overlays())
        assertTrue(sent(), sent().contains("operations.joystick.open"))
        val joystick = panel.controlButton as JoyStickView
        val r = joystick.OUT_RADIUS
        // The touch is at x = 2r − 1, y = r; for r = 100 the finger lands at (199, 100). The
        // direction is checked after the move that follows the down.
        touch(joystick, MotionEvent.ACTION_DOWN, 2 * r - 1, r)
        touch(joystick, MotionEvent.ACTION_MOVE, 2 * r - 1, r)
        // pushed to the right: a quarter turn clockwise from up, plus 2π
        assertTrue(sent(), sent().contains("operations.direction.update") && sent().contains("7.85398"))
        // Clicks on the stick alternate: the first starts the walk and the second pauses it.
        joystick.performClick()
        idle()
        assertTrue(sent(), sent().contains("operations.joystick.go"))
        joystick.performClick()
        idle()
        assertTrue(sent(), sent().contains("operations.joystick.pause"))
        // with the main screen showing, quit asks first; its yes closes the joystick
        panel.closeButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_delete_sure).performClick()
        idle()
        assertTrue(sent(), sent().contains("operations.joystick.close"))
        assertEquals(View.GONE, panel.root.visibility)
    }

    @Test
    fun walkWindowShowsInTheBackgroundAndItsButtonsWork() {
        // The service went to the foreground with id 1234 when startCommand ran.
        assertEquals(1234, shadowOf(service).lastForegroundNotificationId)
        // Both flags on, location granted and the mock-location app-op allowed are the conditions
        // set here before the walk window appears.
        AnyGoApp.infoViewModel.enableFloatWindow.value = true
        AnyGoApp.infoViewModel.requestFloatWindow.value = true
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        activity.mJsInterface.postMessage("""{"type":"notifications.walk.touched"}""")
        idle()
        val window = service.floatWindowBinding
        assertTrue(window.root in overlays())
        // The window is added but hidden while the main screen is in front.
        assertEquals(View.GONE, window.root.visibility)
        activity.mJsInterface.postMessage(
            """{"type":"notifications.walk.underway","mode":"two-point","data":{"lat":25.04,"lng":121.57,"distance":80.0,"time":60,"name":"Walk"}}"""
        )
        idle()
        // Sending the activity to the background is what brings the window into view.
        controller.pause().stop()
        assertEquals(View.VISIBLE, window.root.visibility)

        // The control button toggles between pause and continue.
        window.controlButton.performClick()
        idle()
        assertTrue(sent(), sent().contains("operations.walk.pause"))
        window.controlButton.performClick()
        idle()
        assertTrue(sent(), sent().contains("operations.walk.continue"))

        val params = window.root.layoutParams as WindowManager.LayoutParams
        touch(window.moveButton, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(window.moveButton, MotionEvent.ACTION_MOVE, 30f, 20f)
        // gravity TOP|END: x counts from the right edge
        assertEquals(70, params.x)
        // The asserted 70 and 120 fit a start at (100, 100) dragged 30 right and 20 down: x falls
        // by 30 while y rises by 20.
        assertEquals(120, params.y)
        val size = window.root.width
        touch(window.resizeButton, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(window.resizeButton, MotionEvent.ACTION_MOVE, 40f, 0f)
        // Dragging the resize handle 40 to the right widens the window by 40, and the height
        // follows, keeping it square.
        assertEquals(size + 40, params.width)
        assertEquals(params.width, params.height)

        // Drains intents left from earlier steps so the next one read is the home button's.
        while (shadowOf(app).nextStartedActivity != null) continue
        window.homeButton.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        window.closeButton.performClick()
        idle()
        assertTrue(sent(), sent().contains("operations.walk.cancel"))
    }
}
