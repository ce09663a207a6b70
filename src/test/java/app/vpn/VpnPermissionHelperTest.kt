/*
 * Tests VpnPermissionHelper. handle() either forwards a packet or queues a frame, depending on the
 * mode. transferSocketFromPool moves a stream allocation to another multiplexed connection. The
 * permission checks go through VpnService.prepare, whose result the shadow sets.
 */
package app.vpn

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ResolveInfo
import android.provider.Settings
import connection.Address
import connection.ConnectionPool
import packet.Packet
import connection.RealConnection
import connection.StreamAllocation
import hpack.Session
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import java.lang.ref.WeakReference
import java.net.Socket
import java.util.ArrayDeque

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnPermissionHelperTest {
    private val vpn = "android.permission.BIND_VPN_SERVICE"

    @Test
    fun mode28ForwardsOtherModesQueueTheZeroPrefixedPayload() {
        val forwarded = ArrayList<Packet>()
        val packet = object : Packet {}
        val session = Session({ forwarded.add(it) }, Session.Options(0))
        // In mode 28 the packet itself goes to the session's callback and no frame is built.
        VpnPermissionHelper(28).handle(packet, byteArrayOf(7, 8, 9), 2, session)
        assertEquals(listOf(packet), forwarded)

        // Partial state is set first, to show that handle clears it when discardPartial is on.
        session.discardPartial = true
        session.partialFrame = byteArrayOf(1)
        session.partialChunks.add(byteArrayOf(1))
        VpnPermissionHelper().handle(packet, byteArrayOf(7, 8, 9), 2, session)
        // The length 2 takes the first two payload bytes, 7 and 8, behind a leading 0, and one
        // flag of 0 is recorded.
        assertArrayEquals(byteArrayOf(0, 7, 8), session.outgoingFrames.single())
        assertEquals(listOf(0), session.outgoingFlags)
        assertNull(session.partialFrame)
        assertTrue(session.partialChunks.isEmpty())
        // option type 1 queues nothing
        val quiet = Session({ forwarded.add(it) }, Session.Options(1))
        VpnPermissionHelper().handle(packet, byteArrayOf(7), 1, quiet)
        // With option type 1 the same call queues nothing.
        assertTrue(quiet.outgoingFrames.isEmpty())
    }

    /**
     * A test double: eligible fixes the isEligible answer for any address, and a null multiplexer
     * marks a connection as not multiplexed.
     */
    private class Connection(val eligible: Boolean, override val multiplexer: Any?) : RealConnection {
        override val allocations = ArrayList<java.lang.ref.Reference<*>>()
        override fun isEligible(address: Address) = eligible
    }

    @Test
    fun anAllocationMovesToAnotherMultiplexedConnection() {
        val current = Connection(true, Any())
        val target = Connection(true, Any())
        val socket = Socket()
        val allocation = object : StreamAllocation {
            override var connection: RealConnection = current
            override val codec: Any? = null
            override fun connection() = connection
            override fun deallocate(noNewStreams: Boolean, released: Boolean, streamFinished: Boolean) = socket
        }
        val reference = WeakReference<Any>(allocation)
        current.allocations.add(reference)
        val pool = object : ConnectionPool {
            // Only target is eligible, multiplexed and not current. The first connection is
            // ineligible, the second has no multiplexer, and current is the allocation's own.
            override val connections = ArrayDeque(listOf<RealConnection>(Connection(false, Any()), Connection(true, null), current, target))
        }
        // The result is the socket from deallocate. The allocation now points at target, and its
        // same weak reference moved to target's list.
        assertSame(socket, VpnPermissionHelper.transferSocketFromPool(pool, object : Address {}, allocation))
        assertSame(target, allocation.connection)
        assertEquals(listOf(reference), target.allocations)
        // with no other eligible multiplexed connection nothing moves
        val alone = object : ConnectionPool { override val connections = ArrayDeque(listOf<RealConnection>(target)) }
        // With target now current and the only connection in the pool, nothing qualifies and the
        // result is null.
        assertNull(VpnPermissionHelper.transferSocketFromPool(alone, object : Address {}, allocation))
    }

    @Test
    fun onlyTheVpnPermissionAsksForConsent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val helper = VpnPermissionHelper()
        val consent = Intent("test.VPN_CONSENT")
        // A non-null prepare result means VPN consent is still needed.
        ShadowVpnService.setPrepareResult(consent)
        assertFalse(helper.hasVpnPermission(activity, vpn))
        // Only the VPN permission goes through prepare; CAMERA reports true.
        assertTrue(helper.hasVpnPermission(activity, "android.permission.CAMERA"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(consent, ResolveInfo())
        // The consent intent is registered as resolvable, and the VPN request returns that same
        // intent.
        assertSame(consent, helper.requestVpnPermissionIntent(activity, vpn))
        // Any other permission gets the app-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, helper.requestVpnPermissionIntent(activity, "android.permission.CAMERA")!!.action)
        ShadowVpnService.setPrepareResult(null)
        // A null prepare result means consent was given, so the check turns true.
        assertTrue(helper.hasVpnPermission(activity, vpn))
    }
}
