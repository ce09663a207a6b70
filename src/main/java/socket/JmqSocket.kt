package socket

import app.location.mock.MockLocationThread
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.utils.AppPreferences

/**
 * Keeps the one thread that sets the mock location. With test providers a live thread just takes
 * the new point (its loop keeps pushing it); otherwise the old thread stops and a new one starts.
 */
class JmqSocket(a: Int, b: Int) {
    var thread: MockLocationThread? = null

    fun sendLocation(activity: MainActivity, moving: Boolean, lat: String, lng: String) {
        val current = thread
        if (current != null && current.isAlive && !AppPreferences.isServerMode()) {
            current.latitude = lat
            current.longitude = lng
            return
        }
        current?.interrupt()
        thread = MockLocationThread(activity, lat, lng).apply {
            useVendorWhitelist = moving
            updateLoopLimit()
            start()
        }
    }

    companion object {
        @JvmField
        var instance: JmqSocket? = null
    }
}
