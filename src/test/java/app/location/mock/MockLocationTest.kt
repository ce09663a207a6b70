/*
 * Follows mock locations from a page message either to both test providers or to a ZeroMQ server.
 * The shadow makes setTestProviderLocation readable through getLastKnownLocation. setUp builds
 * MainActivity; tearDown interrupts the worker thread and stops the stub LocationService, because
 * both outlive the test. page() posts JSON through mJsInterface and drains the main looper.
 * waitUntil polls, because the sends run on background threads.
 */
package app.location.mock

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.db.bindFloatingWindowService
import com.dalnetro.anygoapp.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLocationManager
import org.zeromq.SocketType
import org.zeromq.ZContext
import stub.LocationService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MockLocationTest.TestProviders::class])
class MockLocationTest {
    /** Robolectric leaves the test-provider calls to the system: a provider holds the point it was given. */
    @Implements(LocationManager::class)
    class TestProviders : ShadowLocationManager() {
        @Implementation
        protected fun setTestProviderLocation(provider: String, location: Location) = setLastKnownLocation(provider, location)
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        bindFloatingWindowService()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // A safe call, since no worker thread exists unless a message started one.
        activity.mJmqSocket.thread?.interrupt()
        LocationService.stop()
    }

    private fun page(json: String) {
        activity.mJsInterface.postMessage(json)
        // Runs the main-thread work that postMessage posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitUntil(check: () -> Boolean) {
        // An 8000 ms deadline polled every 50 ms gives about 160 checks before "timed out".
        val end = System.currentTimeMillis() + 8000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private val teleport = """{"type":"notifications.location.updated","data":{"lat":25.033,"lng":121.565}}"""

    @Test
    fun teleportAndWalkStepReachBothTestProviders() {
        val lm = app.getSystemService(LocationManager::class.java)
        page(teleport)
        // The test waits on the network provider, then reads gps directly: both providers get the
        // same point, 25.033 and 121.565.
        waitUntil { lm.getLastKnownLocation("network")?.longitude == 121.565 }
        assertEquals(25.033, lm.getLastKnownLocation("gps")!!.latitude, 0.0)
        val thread = activity.mJmqSocket.thread
        page("""{"type":"notifications.walk.underway","mode":"two-point","data":{"lat":25.04,"lng":121.57,"distance":80.0,"time":60,"name":"Walk"}}""")
        // A two-point walk step to latitude 25.04 must reach gps as well.
        waitUntil { lm.getLastKnownLocation("gps")?.latitude == 25.04 }
        // the live thread took the new point instead of a new thread starting
        assertSame(thread, activity.mJmqSocket.thread)
    }

    @Test
    fun inServerModeTheLocationServiceReceivesTheTeleport() {
        LocationService.start()
        // In server mode the point goes to LocationService instead of the providers.
        AppPreferences.putBoolean("key_server_mode", true)
        // JeroMQ now and then loses a fresh pair's first exchange: a new thread (a new REQ) tries again
        for (attempt in 1..3) {
            page(teleport)
            val thread = activity.mJmqSocket.thread!!
            // An attempt ends when a position arrives or its thread dies. A dead thread sends the
            // loop around again, up to three attempts, before the final assertion.
            waitUntil { LocationService.positions.isNotEmpty() || !thread.isAlive }
            if (LocationService.positions.isNotEmpty()) break
        }
        assertEquals(LocationService.Position(25.033, 121.565), LocationService.positions.firstOrNull())
    }

    @Test
    fun loopLimitsFollowTheModeAndTheBrandList() {
        val thread = MockLocationThread(activity, "0", "0")
        // A new thread starts unlimited. Each updateLoopLimit call recomputes the limit from the
        // current settings: 3 in server mode, 1 for a listed brand with the whitelist on, and
        // unlimited again for an unlisted brand.
        assertEquals(Int.MAX_VALUE, thread.maxLoops)
        AppPreferences.putBoolean("key_server_mode", true)
        thread.updateLoopLimit()
        assertEquals(3, thread.maxLoops)
        thread.useVendorWhitelist = true
        ShadowBuild.setManufacturer("Samsung")
        thread.updateLoopLimit()
        assertEquals(1, thread.maxLoops)
        ShadowBuild.setManufacturer("Fairphone")
        thread.updateLoopLimit()
        assertEquals(Int.MAX_VALUE, thread.maxLoops)
    }

    @Test
    fun theServerPortIsTheSecondaryOneElseTheDqwOne() {
        AppPreferences.putBoolean("key_server_mode", true)
        // In DQW mode the server port is 7898; with "key_secondary_server" on it becomes 7888.
        AnyGoApp.infoViewModel.gameMode.value = "DQW"
        assertEquals(1, sendsReceivedOn(7898))
        AppPreferences.putBoolean("key_secondary_server", true)
        assertEquals(1, sendsReceivedOn(7888))
    }

    /**
     * One walk step from a listed brand (one send) against a REP socket bound on that port alone;
     * when nothing arrived, tried again on fresh sockets, at most three times in all.
     */
    private fun sendsReceivedOn(port: Int): Int {
        // A listed brand with the whitelist gives one loop, so exactly one send is expected per
        // run.
        ShadowBuild.setManufacturer("Samsung")
        repeat(3) {
            ZContext().use { ctx ->
                val rep = ctx.createSocket(SocketType.REP)
                rep.bind("tcp://127.0.0.1:$port")
                // The 100 ms timeout makes recvStr return null now and then, so the server loop
                // can see done.
                rep.receiveTimeOut = 100
                var count = 0
                val done = AtomicBoolean(false)
                // REP must answer each request before it can receive again, so each message gets
                // an "OK".
                val server = thread { while (!done.get()) if (rep.recvStr() != null) { count++; rep.send("OK") } }
                // run() is called directly, so it blocks the test thread until its sends finish.
                MockLocationThread(activity, "1.5", "2.5").apply { useVendorWhitelist = true; updateLoopLimit() }.run()
                done.set(true)
                // The server thread is joined before use closes the context and its socket.
                server.join()
                if (count > 0) return count
            }
        }
        return 0
    }
}
