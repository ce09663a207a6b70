/*
 * Feeds one coordinate pair into the device's location system from a background thread, in one of
 * two modes chosen once when run starts. Outside server mode it registers GPS and network test
 * providers with LocationManager and pushes a mock Location to both every 500 ms. In server mode
 * it instead sends the coordinates as JSON over a ZeroMQ REQ socket to a local port every 1.5 s
 * and waits for each reply. Both loops read the volatile latitude and longitude on every pass, so
 * another thread can move the position while this one runs. Both stop on interrupt, on a mode
 * change or after maxLoops passes, and maxLoops is fixed in init, so updateLoopLimit must be
 * called again after useVendorWhitelist changes.
 */
package app.location.mock

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.BuildInfo
import org.zeromq.SocketType
import org.zeromq.ZContext
import org.zeromq.ZMQ
import app.vpn.VpnPermissionHelper

/**
 * Coordinates are kept as strings and are parsed or embedded afresh on each pass; they are
 * volatile so writes from another thread are seen by the running loop.
 */
class MockLocationThread(
    context: MainActivity,
    @Volatile var latitude: String,
    @Volatile var longitude: String
) : Thread() {

    val context: Context = context
    /**
     * Read only by updateLoopLimit; it is still false when init runs, so setting it later has no
     * effect until updateLoopLimit is called again.
     */
    @Volatile var useVendorWhitelist: Boolean = false
    /**
     * Reassigned on every client-mode pass; stays null in server mode.
     */
    var locationManager: LocationManager? = null

    /**
     * Upper bound on passes of either loop; a pass counts only after its sleep completes.
     */
    var maxLoops: Int = 0
    init {
        updateLoopLimit()
    }

    /**
     * Worked cases: client mode gives Int.MAX_VALUE, which at 500 ms per pass is about 34 years;
     * server mode without the whitelist gives 3 sends; server mode with it gives 1 for a listed
     * manufacturer and Int.MAX_VALUE otherwise.
     */
    fun updateLoopLimit() {
        // Set loop limits based on mode and brand
        if (!AppPreferences.isServerMode()) {
            // Practically unbounded loop for non-server mode (unless interrupted)
            maxLoops = Integer.MAX_VALUE
        } else {
            // Server mode
            if (useVendorWhitelist) {
                val brand = BuildInfo.instance.getManufacturer()
                // The comparison is exact and case-sensitive, so only a lowercase manufacturer
                // string such as "xiaomi" matches.
                if (brand.equals("oppo") || brand.equals("vivo") || brand.equals("samsung") || brand.equals("xiaomi")
                    || brand.equals("asus") || brand.equals("realme") || brand.equals("lge") || brand.equals("honor")
                    || brand.equals("google") || brand.equals("huawei") || brand.equals("oneplus")) {
                    // Reduce loops if the brand is one of the specified ones
                    maxLoops = 1
                } else {
                    // Otherwise, practically unbounded
                    maxLoops = Integer.MAX_VALUE
                }
            } else {
                maxLoops = 3
            }
        }
    }

    override fun run() {
        // The mode is sampled once here; if it flips later, the running loop just exits instead of
        // switching branches, so a new thread must be started to run the other mode.
        if (!AppPreferences.isServerMode()) {
            var i = 0
            mockLoop@ while (i < maxLoops) {
                if (Thread.currentThread().isInterrupted) break@mockLoop

                // Check if server mode state changed during loop
                if (AppPreferences.isServerMode()) {
                    break@mockLoop
                }

                // Fetched anew each pass, so it is non-null when the location is set below, even
                // when both providers are disabled and setup is skipped.
                locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Check if location providers are enabled
                if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    // Any failure during provider setup is only printed; the pass still goes on to
                    // push locations, and those calls fail and are printed too if the test
                    // providers do not exist.
                    try {
                        // Initialize mock location providers
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            // On Android 10, test providers left from an earlier pass or run are
                            // removed first; IllegalArgumentException means none was registered
                            // and is ignored.
                            try {
                                locationManager!!.removeTestProvider(LocationManager.GPS_PROVIDER)
                                locationManager!!.removeTestProvider(LocationManager.NETWORK_PROVIDER)
                            } catch (ignored: IllegalArgumentException) {}
                        }

                        // On Android 12 and later the attributes are fixed literals; on older
                        // versions they are copied from the real provider, and if getProvider
                        // returns null the !! throws and lands in the catch below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            locationManager!!.addTestProvider(
                                LocationManager.GPS_PROVIDER, // name
                                false, //  requiresNetwork
                                false, //  requiresSatellite
                                false, //  requiresCell
                                false, //  hasMonetaryCost
                                true, //  supportsAltitude
                                true, //  supportsSpeed
                                true, //  supportsBearing
                                Criteria.POWER_LOW, //  powerRequirement
                                Criteria.ACCURACY_FINE // Accuracy
                            )
                            locationManager!!.addTestProvider(
                                LocationManager.NETWORK_PROVIDER, // name
                                false, // requiresNetwork
                                false, // requiresSatellite
                                false, // requiresCell
                                false, // hasMonetaryCost
                                true, //  supportsAltitude
                                true, //  supportsSpeed
                                true, // supportsBearing
                                Criteria.POWER_LOW, //  powerRequirement
                                Criteria.ACCURACY_FINE // accuracy
                            )
                        } else {
                            val gpsProvider = locationManager!!.getProvider(LocationManager.GPS_PROVIDER)
                            locationManager!!.addTestProvider(
                                gpsProvider!!.getName(),
                                gpsProvider.requiresNetwork(),
                                gpsProvider.requiresSatellite(),
                                gpsProvider.requiresCell(),
                                gpsProvider.hasMonetaryCost(),
                                gpsProvider.supportsAltitude(),
                                gpsProvider.supportsSpeed(),
                                gpsProvider.supportsBearing(),
                                gpsProvider.getPowerRequirement(),
                                gpsProvider.getAccuracy()
                            )

                            val networkProvider = locationManager!!.getProvider(LocationManager.NETWORK_PROVIDER)
                            locationManager!!.addTestProvider(
                                networkProvider!!.getName(),
                                networkProvider.requiresNetwork(),
                                networkProvider.requiresSatellite(),
                                networkProvider.requiresCell(),
                                networkProvider.hasMonetaryCost(),
                                networkProvider.supportsAltitude(),
                                networkProvider.supportsSpeed(),
                                networkProvider.supportsBearing(),
                                networkProvider.getPowerRequirement(),
                                networkProvider.getAccuracy()
                            )
                        }

                        // If enabling fails with IllegalArgumentException, the GPS test provider
                        // is re-added with fixed attributes, but it is not enabled in that pass.
                        try {
                            locationManager!!.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true)
                        } catch (e: IllegalArgumentException) {
                            // If the provider doesn't exist, try adding it again
                            locationManager!!.addTestProvider(
                                LocationManager.GPS_PROVIDER,
                                false, false, false, false, false, true, true,
                                Criteria.POWER_LOW, Criteria.ACCURACY_FINE
                            )
                        }
                        locationManager!!.setTestProviderStatus(
                            LocationManager.GPS_PROVIDER,
                            LocationProvider.AVAILABLE,
                            null,
                            System.currentTimeMillis()
                        )

                        // Enable and set status for NETWORK_PROVIDER
                        locationManager!!.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
                        locationManager!!.setTestProviderStatus(
                            LocationManager.NETWORK_PROVIDER,
                            LocationProvider.AVAILABLE,
                            null,
                            System.currentTimeMillis()
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Attempt to set the mock location
                try {
                    val mockLocation = Location(LocationManager.GPS_PROVIDER) // Mocked GPS location
                    mockLocation.setLatitude(latitude.toDouble())
                    mockLocation.setLongitude(longitude.toDouble())
                    // Accuracy of 1 m and speed of 60 m/s are reported for every fix, whether or
                    // not the coordinates change.
                    mockLocation.setAccuracy(1f)
                    mockLocation.setAltitude(0.0)
                    mockLocation.setBearing(0f)
                    mockLocation.setSpeed(60f)
                    mockLocation.setTime(System.currentTimeMillis())
                    // Both wall time and elapsed-realtime are set because setTestProviderLocation
                    // rejects a Location that lacks either as incomplete.
                    mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos())
                    locationManager!!.setTestProviderLocation(LocationManager.GPS_PROVIDER, mockLocation)

                    // The same coordinates go to the network provider, so listeners on either
                    // provider get a matching fix.
                    val mockLocationNetwork = Location(LocationManager.NETWORK_PROVIDER) // Mocked Network location
                    mockLocationNetwork.setLatitude(latitude.toDouble())
                    mockLocationNetwork.setLongitude(longitude.toDouble())
                    mockLocationNetwork.setAccuracy(1f)
                    mockLocationNetwork.setAltitude(0.0)
                    mockLocationNetwork.setBearing(0f)
                    mockLocationNetwork.setSpeed(60f)
                    mockLocationNetwork.setTime(System.currentTimeMillis())
                    mockLocationNetwork.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos())
                    locationManager!!.setTestProviderLocation(LocationManager.NETWORK_PROVIDER, mockLocationNetwork)
                    // Log the mock location that was set
                    Log.i("a", "发送虚拟位置lat : " + latitude + "   lng : " + longitude)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Sleep to maintain the mock location loop
                try {
                    // i advances only after a full sleep. An interrupt during sleep throws, clears
                    // the interrupted flag and breaks out. An interrupt at any other point is
                    // caught by the check at the top of the next pass.
                    sleep(500) // Sleep for 500ms to simulate real-time location update
                    i++
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                }
            }
        } else {
            // Concurrent server logic
            try {
                // The context owns the socket and is closed on both the normal and the failure
                // path below.
                val serverConnection = ZContext()
                try {
                    Log.i("a","Connecting to hello world server")
                    val session = serverConnection.createSocket(SocketType.REQ)
                    // Linger 0 lets close discard an unsent request instead of blocking the
                    // thread.
                    session.setLinger(0)

                    // Port choice: the secondary server gives 7888; otherwise game mode "DQW"
                    // gives 7898; anything else keeps 7878.
                    var hostPort = "7878"
                    if (AppPreferences.isSecondaryServer()) {
                        hostPort = "7888"
                    } else {
                        if (VpnPermissionHelper.getInfoViewModel().gameMode.value == "DQW") {
                            hostPort = "7898"
                        }
                    }
                    val endpoint = "tcp://localhost:$hostPort"
                    session.connect(endpoint)
                    // Timeouts set after connect still apply, since they govern only the send and
                    // recv calls in the loop.
                    session.setSendTimeOut(5000) // send timeout
                    session.setReceiveTimeOut(5000) // receive timeout
                    var i = 0
                    while (i < maxLoops) {
                        if (Thread.currentThread().isInterrupted) break;
                        if (!AppPreferences.isServerMode()) break; // Exit if server mode disabled

                        // Coordinates are inserted without escaping; for lat "35.1" and lng
                        // "139.2" the payload is
                        // {"Action":"SendPosition","data":{"Lat":"35.1","Lng":"139.2"}}.
                        val data = "{\"Action\":\"SendPosition\",\"data\":{\"Lat\":\"${latitude}\",\"Lng\":\"${longitude}\"}}"
                        Log.i("a","Sending  ${i}")
                        Log.i("a","Sending  lat : ${latitude}   lng : ${longitude}")
                        session.send(data.toByteArray(ZMQ.CHARSET))
                        // A REQ socket needs each send to be followed by a recv before the next
                        // send. If no reply arrives within 5 s, recv returns null, the String
                        // conversion below throws, and the session ends through the catch.
                        val reply = session.recv()
                        Log.i("a","Received ${String(reply, ZMQ.CHARSET)} ${i}")
                        try {
                            // With maxLoops at 3 this gives three sends, spaced about 1.5 s apart
                            // plus reply time.
                            Thread.sleep(1500)
                            i++
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            break
                        }
                    }
                } catch (e: Throwable) {
                    // Works like try-with-resources: the context is closed on failure, any close
                    // failure is attached as suppressed, and the original error is rethrown.
                    try {
                        serverConnection.close()
                    } catch (closeException: Throwable) {
                        e.addSuppressed(closeException)
                    }
                    throw e
                }
                try {
                    serverConnection.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception){
                // Exceptions from the session, including the rethrown one, are only printed, so
                // the thread simply ends; an Error would still escape run.
                e.printStackTrace()
            }
        }
    }
}
